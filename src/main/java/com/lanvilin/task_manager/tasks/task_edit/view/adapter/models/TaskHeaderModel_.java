/*
 * Extends TaskHeaderModel with a chainable builder API for the header row of the task edit list.
 * Each data setter calls onMutation before writing through the parent's setter, so a change made
 * after the model was added to a controller can be detected. handlePreBind and handlePostBind
 * check that the state has not changed around binding. Optional bound, unbound and visibility
 * listeners are kept here and called alongside the parent's callbacks. equals and hashCode compare
 * data values in full but compare callbacks only by whether they are set.
 */
package com.lanvilin.task_manager.tasks.task_edit.view.adapter.models;

import android.view.View;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.holder.TaskHeaderHolder;
import com.lanvilin.task_manager.tasks.task_edit.widget.OnTaskChange;
import com.lanvilin.task_manager.tasks.task_edit.widget.SelectTaskOperationCallback;
import com.alvorix.lanvilin.R;

public class TaskHeaderModel_ extends TaskHeaderModel
    implements GeneratedModel<TaskHeaderHolder>, TaskHeaderModelBuilder {
  /**
   * Set by onBind; null means no callback. It is invoked in handlePostBind, before the state check
   * there runs.
   */
  private OnModelBoundListener<TaskHeaderModel_, TaskHeaderHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<TaskHeaderModel_, TaskHeaderHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<TaskHeaderModel_, TaskHeaderHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<TaskHeaderModel_, TaskHeaderHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // The parent adds the model to the controller first; addWithDebugValidation then records the
    // state that validateStateHasNotChangedSinceAdded later compares against.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final TaskHeaderHolder object,
      final int position) {
    // The message names this stage, so a failure here means a setter ran between addTo and
    // binding.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final TaskHeaderHolder object, int position) {
    // The listener runs before the check below, so a listener that changes the model during the
    // bind is caught as well.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public TaskHeaderModel_ onBind(
      OnModelBoundListener<TaskHeaderModel_, TaskHeaderHolder> listener) {
    // Setting a listener counts as a mutation like any data setter, so it is also checked when
    // done after the model was added.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(TaskHeaderHolder object) {
    // The parent's unbind runs first, and only then is the unbound listener told, with the same
    // holder.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public TaskHeaderModel_ onUnbind(
      OnModelUnboundListener<TaskHeaderModel_, TaskHeaderHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(final int visibilityState, final TaskHeaderHolder object) {
    // The order is the reverse of unbind: the listener is called first, then the parent's own
    // handling.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public TaskHeaderModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TaskHeaderModel_, TaskHeaderHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(final float percentVisibleHeight, final float percentVisibleWidth,
      final int visibleHeight, final int visibleWidth, final TaskHeaderHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public TaskHeaderModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<TaskHeaderModel_, TaskHeaderHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public TaskHeaderModel_ taskName(String taskName) {
    // Every data setter follows the same steps: onMutation, then the parent setter, then return
    // this, so calls can be chained. The plain getter beside each one only reads the parent's
    // value.
    onMutation();
    super.setTaskName(taskName);
    return this;
  }

  public String taskName() {
    return super.getTaskName();
  }

  @Override
  public TaskHeaderModel_ taskDate(String taskDate) {
    onMutation();
    super.setTaskDate(taskDate);
    return this;
  }

  public String taskDate() {
    return super.getTaskDate();
  }

  @Override
  public TaskHeaderModel_ taskId(int taskId) {
    onMutation();
    super.setTaskId(taskId);
    return this;
  }

  public int taskId() {
    return super.getTaskId();
  }

  @Override
  public TaskHeaderModel_ taskStatusId(int taskStatusId) {
    onMutation();
    super.setTaskStatusId(taskStatusId);
    return this;
  }

  public int taskStatusId() {
    return super.getTaskStatusId();
  }

  @Override
  public TaskHeaderModel_ taskOperationTypeId(int taskOperationTypeId) {
    onMutation();
    super.setTaskOperationTypeId(taskOperationTypeId);
    return this;
  }

  public int taskOperationTypeId() {
    return super.getTaskOperationTypeId();
  }

  @Override
  public TaskHeaderModel_ onTaskChange(OnTaskChange onTaskChange) {
    onMutation();
    super.setOnTaskChange(onTaskChange);
    return this;
  }

  public OnTaskChange onTaskChange() {
    return super.getOnTaskChange();
  }

  @Override
  public TaskHeaderModel_ selectTaskOperationCallback(
      SelectTaskOperationCallback selectTaskOperationCallback) {
    onMutation();
    super.setSelectTaskOperationCallback(selectTaskOperationCallback);
    return this;
  }

  public SelectTaskOperationCallback selectTaskOperationCallback() {
    return super.getSelectTaskOperationCallback();
  }

  @Override
  public TaskHeaderModel_ onDateClick(OnModelClickListener<TaskHeaderModel_, TaskHeaderHolder> onDateClick) {
    onMutation();
    // A null listener clears the click handler instead of wrapping null. A non-null listener is
    // wrapped into a View.OnClickListener that hands it this model, its holder and the clicked
    // view. Both onDateClick overloads write the same parent field, so whichever runs last wins.
    if (onDateClick == null) {
      super.setOnDateClick(null);
    } else {
      super.setOnDateClick(new WrappedEpoxyModelClickListener<TaskHeaderModel_, TaskHeaderHolder>(onDateClick));
    }
    return this;
  }

  @Override
  public TaskHeaderModel_ onDateClick(View.OnClickListener onDateClick) {
    // A plain View.OnClickListener is stored as is, with no model or holder passed to it.
    onMutation();
    super.setOnDateClick(onDateClick);
    return this;
  }

  public View.OnClickListener onDateClick() {
    return super.getOnDateClick();
  }

  @Override
  public TaskHeaderModel_ id(long id) {
    // These overrides only narrow the return type to TaskHeaderModel_, so a chain started with id
    // or layout can still reach the task setters.
    super.id(id);
    return this;
  }

  @Override
  public TaskHeaderModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public TaskHeaderModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public TaskHeaderModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public TaskHeaderModel_ id(CharSequence key1, CharSequence... key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public TaskHeaderModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public TaskHeaderModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public TaskHeaderModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public TaskHeaderModel_ show() {
    super.show();
    return this;
  }

  @Override
  public TaskHeaderModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public TaskHeaderModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public TaskHeaderModel_ reset() {
    // Every field returns to null, "" or 0, the same state as a new instance. After reset, taskId,
    // taskStatusId and taskOperationTypeId of 0 cannot be told apart from values that were never
    // set.
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setTaskName("");
    super.setTaskDate("");
    super.setTaskId(0);
    super.setTaskStatusId(0);
    super.setTaskOperationTypeId(0);
    super.setOnTaskChange(null);
    super.setSelectTaskOperationCallback(null);
    super.setOnDateClick(null);
    super.reset();
    return this;
  }

  @Override
  protected TaskHeaderHolder createNewHolder() {
    // Called for each new view the list creates; holders are not shared between views.
    return new TaskHeaderHolder();
  }

  @Override
  protected int getDefaultLayout() {
    // The default row layout, used unless layout(int) was called with another resource.
    return R.layout.edit_task_header_model;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof TaskHeaderModel_)) {
      return false;
    }
    // The base model's own checks run first, so two models with the same task data but different
    // base state are still unequal.
    if (!super.equals(o)) {
      return false;
    }
    TaskHeaderModel_ that = (TaskHeaderModel_) o;
    // Listeners and callbacks are compared only as null or non-null. A model with listener A
    // equals one with listener B when all other fields match, so swapping one non-null listener
    // for another does not by itself make the row differ.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    // Null-safe string compare: two nulls are equal, but null and "" differ, so a model after
    // reset (taskName "") is not equal to one whose taskName is null.
    if (getTaskName() != null ? !getTaskName().equals(that.getTaskName()) : that.getTaskName() != null) {
      return false;
    }
    if (getTaskDate() != null ? !getTaskDate().equals(that.getTaskDate()) : that.getTaskDate() != null) {
      return false;
    }
    if (getTaskId() != that.getTaskId()) {
      return false;
    }
    if (getTaskStatusId() != that.getTaskStatusId()) {
      return false;
    }
    if (getTaskOperationTypeId() != that.getTaskOperationTypeId()) {
      return false;
    }
    // As with the listeners, only presence counts, so two different OnTaskChange instances compare
    // equal.
    if ((getOnTaskChange() == null) != (that.getOnTaskChange() == null)) {
      return false;
    }
    if ((getSelectTaskOperationCallback() == null) != (that.getSelectTaskOperationCallback() == null)) {
      return false;
    }
    if ((getOnDateClick() == null) != (that.getOnDateClick() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // The hash mirrors equals: each listener adds only 1 if set or 0 if not. For example, a model
    // whose sole change is gaining a bound listener shifts the running result from 31*h to 31*h+1
    // at this step.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getTaskName() != null ? getTaskName().hashCode() : 0);
    result = 31 * result + (getTaskDate() != null ? getTaskDate().hashCode() : 0);
    // The int ids are added directly; overflow wraps around, which is harmless for a hash. taskId
    // 5 and taskStatusId 0 hash differently from taskId 0 and taskStatusId 5 because each step
    // multiplies by 31 first.
    result = 31 * result + getTaskId();
    result = 31 * result + getTaskStatusId();
    result = 31 * result + getTaskOperationTypeId();
    result = 31 * result + (getOnTaskChange() != null ? 1 : 0);
    result = 31 * result + (getSelectTaskOperationCallback() != null ? 1 : 0);
    result = 31 * result + (getOnDateClick() != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // The four listener fields are left out; the callbacks that are printed show their own
    // toString, and the base model's text follows the closing brace.
    return "TaskHeaderModel_{" +
        "taskName=" + getTaskName() +
        ", taskDate=" + getTaskDate() +
        ", taskId=" + getTaskId() +
        ", taskStatusId=" + getTaskStatusId() +
        ", taskOperationTypeId=" + getTaskOperationTypeId() +
        ", onTaskChange=" + getOnTaskChange() +
        ", selectTaskOperationCallback=" + getSelectTaskOperationCallback() +
        ", onDateClick=" + getOnDateClick() +
        "}" + super.toString();
  }
}
