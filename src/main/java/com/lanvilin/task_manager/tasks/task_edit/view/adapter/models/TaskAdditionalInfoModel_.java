/*
 * Describes one row of an Epoxy list that shows a task's additional info text and carries an
 * OnTaskChange callback. Chained setters mark the model as mutated before storing values, so
 * changes after it is added to a controller are caught. Bind, unbind and visibility events are
 * forwarded to optional listeners, while equals and hashCode decide whether the row must be
 * rebound. reset clears every listener and field back to defaults, and the default layout is
 * task_additional_info.
 */
package com.lanvilin.task_manager.tasks.task_edit.view.adapter.models;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.holder.TaskAdditionalInfoHolder;
import com.lanvilin.task_manager.tasks.task_edit.widget.OnTaskChange;
import com.alvorix.lanvilin.R;

public class TaskAdditionalInfoModel_ extends TaskAdditionalInfoModel implements GeneratedModel<TaskAdditionalInfoHolder>, TaskAdditionalInfoModelBuilder {
  /**
   * The four optional listeners are null until set through the matching builder method, and each
   * callback checks for null before calling.
   */
  private OnModelBoundListener<TaskAdditionalInfoModel_, TaskAdditionalInfoHolder> onBoundListener;
  private OnModelUnboundListener<TaskAdditionalInfoModel_, TaskAdditionalInfoHolder> onUnboundListener;
  private OnModelVisibilityStateChangedListener<TaskAdditionalInfoModel_, TaskAdditionalInfoHolder> onVisibilityStateChangedListener;
  private OnModelVisibilityChangedListener<TaskAdditionalInfoModel_, TaskAdditionalInfoHolder> onVisibilityChangedListener;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Runs after the parent adds the model, so the state recorded for later validation is the
    // state the controller actually holds.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder_epoxyHolder,
      final TaskAdditionalInfoHolder object, final int position) {
    // Throws with this message if a setter ran between being added and being bound.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);

  }

  @Override
  public void handlePostBind(final TaskAdditionalInfoHolder object, int position) {
    // The bound listener runs after the view is filled; the check that follows catches a listener
    // that changes the model during bind.
    if (onBoundListener != null) {
      onBoundListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);

  }

  @Override
  public TaskAdditionalInfoModel_ onBind(
      OnModelBoundListener<TaskAdditionalInfoModel_, TaskAdditionalInfoHolder> listener) {
    // onMutation comes before the assignment, so setting a listener on a model that is already
    // added fails instead of silently changing it.
    onMutation();
    this.onBoundListener = listener;
    return this;
  }

  @Override
  public void unbind(TaskAdditionalInfoHolder object) {
    super.unbind(object);
    if (onUnboundListener != null) {
      onUnboundListener.onModelUnbound(this, object);
    }
  }

  @Override
  public TaskAdditionalInfoModel_ onUnbind(
      OnModelUnboundListener<TaskAdditionalInfoModel_, TaskAdditionalInfoHolder> listener) {
    onMutation();
    this.onUnboundListener = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      TaskAdditionalInfoHolder object) {
    // The user listener sees the new state before the parent's own handling.
    if (onVisibilityStateChangedListener != null) {
      onVisibilityStateChangedListener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public TaskAdditionalInfoModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TaskAdditionalInfoModel_, TaskAdditionalInfoHolder> listener) {
    onMutation();
    this.onVisibilityStateChangedListener = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, TaskAdditionalInfoHolder object) {
    if (onVisibilityChangedListener != null) {
      onVisibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public TaskAdditionalInfoModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<TaskAdditionalInfoModel_, TaskAdditionalInfoHolder> listener) {
    onMutation();
    this.onVisibilityChangedListener = listener;
    return this;
  }

  @Override
  public TaskAdditionalInfoModel_ taskInfo(String taskInfo) {
    // Goes through the parent's setter so that the value read back by taskInfo() and getTaskInfo()
    // is the same field.
    onMutation();
    super.setTaskInfo(taskInfo);
    return this;
  }

  public String taskInfo() {
    return super.getTaskInfo();
  }

  @Override
  public TaskAdditionalInfoModel_ onTaskChange(OnTaskChange onTaskChange) {
    // The callback is stored on the parent and compared only by presence in equals.
    onMutation();
    super.setOnTaskChange(onTaskChange);
    return this;
  }

  public OnTaskChange onTaskChange() {
    return super.getOnTaskChange();
  }

  @Override
  public TaskAdditionalInfoModel_ id(long id) {
    // The id overloads call no onMutation here and only narrow the return type so chains keep this
    // model type.
    super.id(id);
    return this;
  }

  @Override
  public TaskAdditionalInfoModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public TaskAdditionalInfoModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public TaskAdditionalInfoModel_ id(CharSequence key, CharSequence... otherKeys)
  {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public TaskAdditionalInfoModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public TaskAdditionalInfoModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public TaskAdditionalInfoModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public TaskAdditionalInfoModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback callback) {
    super.spanSizeOverride(callback);
    return this;
  }

  @Override
  public TaskAdditionalInfoModel_ show() {
    super.show();
    return this;
  }

  @Override
  public TaskAdditionalInfoModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public TaskAdditionalInfoModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected TaskAdditionalInfoHolder createNewHolder() {
    // A fresh holder is made each time Epoxy needs a new view for this model.
    return new TaskAdditionalInfoHolder();
  }

  @Override
  public TaskAdditionalInfoModel_ reset() {
    onBoundListener = null;
    onUnboundListener = null;
    onVisibilityStateChangedListener = null;
    onVisibilityChangedListener = null;
    // Text resets to an empty string rather than null, so a reused model never shows stale info.
    super.setTaskInfo("");
    super.setOnTaskChange(null);

    // The parent reset runs last, after this model's own fields are cleared.
    super.reset();
    return this;
  }

  @SuppressWarnings("PointlessBooleanExpression")
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof TaskAdditionalInfoModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    TaskAdditionalInfoModel_ that = (TaskAdditionalInfoModel_) o;
    // Listeners count only as set or unset, so a new lambda on each rebuild does not make the row
    // look changed.
    if ((onBoundListener == null) != (that.onBoundListener == null)) {
      return false;
    }
    if ((onUnboundListener == null) != (that.onUnboundListener == null)) {
      return false;
    }
    if ((onVisibilityStateChangedListener == null) != (that.onVisibilityStateChangedListener == null)) {
      return false;
    }
    if ((onVisibilityChangedListener == null) != (that.onVisibilityChangedListener == null)) {
      return false;
    }
    // Task info is the only field compared by value; null equals null, and null against "" is
    // unequal.
    if (getTaskInfo() != null ? !getTaskInfo().equals(that.getTaskInfo()) : that.getTaskInfo() != null) {
      return false;
    }
    if ((getOnTaskChange() == null) != (that.getOnTaskChange() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each listener adds 0 or 1 to match equals: with hash h from super, a set onBoundListener
    // gives 31h+1 and an unset one gives 31h.
    result = 31 * result + (onBoundListener != null ? 1 : 0);
    result = 31 * result + (onUnboundListener != null ? 1 : 0);
    result = 31 * result + (onVisibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (onVisibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (getTaskInfo() != null ? getTaskInfo().hashCode() : 0);
    result = 31 * result + (getOnTaskChange() != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only taskInfo and onTaskChange are printed; the parent's text is appended after the closing
    // brace.
    return "TaskAdditionalInfoModel_{"
        + "taskInfo=" + getTaskInfo()
        + ", onTaskChange=" + getOnTaskChange()
        + "}"
        + super.toString();
  }

  @Override
  protected int getDefaultLayout() {
    // Used unless layout(int) sets another resource.
    return R.layout.task_additional_info;
  }
}
