/*
 * Describes one task row for an Epoxy list as a TaskModel subclass, and builds the row holder and
 * layout that display it. Fluent setters write each value into TaskModel or its fields and return
 * the same instance so calls can be chained, and the no-argument overloads read each value back.
 * The four lifecycle listener fields are set through onBind, onUnbind and the two visibility
 * setters, and are invoked around the base lifecycle calls. equals and hashCode cover every
 * property, plus whether each callback is set, which is what debug validation and the list diff
 * compare. reset restores defaults so an instance can be filled again.
 */
package com.lanvilin.task_manager.tasks.task_list.view.adapter.models;

import android.view.View;
import android.widget.CompoundButton;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelCheckedChangeListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.WrappedEpoxyModelCheckedChangeListener;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;
import com.lanvilin.task_manager.tasks.task_list.view.adapter.holder.TaskRowHolder;
import com.alvorix.lanvilin.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class TaskModel_ extends TaskModel
    implements GeneratedModel<TaskRowHolder>, TaskModelBuilder {
  /**
   * Called from handlePostBind with this model, the holder and the adapter position. It is set by
   * onBind and cleared by reset.
   */
  private OnModelBoundListener<TaskModel_, TaskRowHolder> onModelBoundListener_epoxyGeneratedModel;
  /**
   * Called from unbind once the base unbind has finished.
   */
  private OnModelUnboundListener<TaskModel_, TaskRowHolder> onModelUnboundListener_epoxyGeneratedModel;
  /**
   * Receives the visibility state int before the base class handles it.
   */
  private OnModelVisibilityStateChangedListener<TaskModel_, TaskRowHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  /**
   * Receives visible percentages and pixel sizes before the base class handles them.
   */
  private OnModelVisibilityChangedListener<TaskModel_, TaskRowHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Adds the model to the controller through the debug-validation path, so a model changed after
    // this point can be detected when it is bound.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder viewHolder, final TaskRowHolder object,
      final int position) {
    // Runs before the holder is filled. It fails if a property folded into hashCode changed after
    // addTo, so all setters must run before the model is added.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final TaskRowHolder object, int position) {
    // The listener runs before the second check, so a listener that changes this model's
    // properties makes that check fail.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public TaskModel_ onBind(
      OnModelBoundListener<TaskModel_, TaskRowHolder> onModelBoundListener) {
    // Each setter calls onMutation before writing, so the base class can reject a change made
    // after the model was added to a controller.
    onMutation();
    // Only whether this listener is null counts in equals and hashCode, so replacing one listener
    // with another does not change the hash.
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
    return this;
  }

  @Override
  public void unbind(TaskRowHolder object) {
    // The listener is notified only after TaskModel's own unbind has run on the holder.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

   @Override
  public TaskModel_ onUnbind(
      OnModelUnboundListener<TaskModel_, TaskRowHolder> onModelUnboundListener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      TaskRowHolder object) {
    // Here the listener runs before the base class, the opposite order to unbind.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

   @Override
  public TaskModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TaskModel_, TaskRowHolder> onModelVisibilityStateChangedListener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, TaskRowHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

   @Override
  public TaskModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<TaskModel_, TaskRowHolder> onModelVisibilityChangedListener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener;
    return this;
  }

  @Override
  public TaskModel_ taskName(String taskName) {
    onMutation();
    // Stored in TaskModel through its setter. The getter-style overload below reads it back
    // through the matching getter.
    super.setTaskName(taskName);
    return this;
  }

  public String taskName() {
    return super.getTaskName();
  }

  @Override
  public TaskModel_ taskProgress(String taskProgress) {
    onMutation();
    super.setTaskProgress(taskProgress);
    return this;
  }

  public String taskProgress() {
    return super.getTaskProgress();
  }

  @Override
  public TaskModel_ taskOperationImageRes(int taskOperationImageRes) {
    onMutation();
    super.setTaskOperationImageRes(taskOperationImageRes);
    return this;
  }

  public int taskOperationImageRes() {
    return super.getTaskOperationImageRes();
  }

  @Override
  public TaskModel_ taskOperationColor(int taskOperationColor) {
    onMutation();
    super.setTaskOperationColor(taskOperationColor);
    return this;
  }

  public int taskOperationColor() {
    return super.getTaskOperationColor();
  }

  @Override
  public TaskModel_ actualProgress(double actualProgress) {
    onMutation();
    // No range check is made here, so any double is kept as given, including NaN or negative
    // values.
    super.setActualProgress(actualProgress);
    return this;
  }

  public double actualProgress() {
    return super.getActualProgress();
  }

  @Override
  public TaskModel_ plannedProgress(double plannedProgress) {
    onMutation();
    super.setPlannedProgress(plannedProgress);
    return this;
  }

  public double plannedProgress() {
    return super.getPlannedProgress();
  }

  @Override
  public TaskModel_ fieldCount(int fieldCount) {
    onMutation();
    // Stored unchecked, so zero or negative counts pass through to TaskModel as given.
    super.setFieldCount(fieldCount);
    return this;
  }

  public int fieldCount() {
    return super.getFieldCount();
  }

  @Override
  public TaskModel_ actualProgressStr(String actualProgressStr) {
    onMutation();
    super.setActualProgressStr(actualProgressStr);
    return this;
  }

  public String actualProgressStr() {
    return super.getActualProgressStr();
  }

  @Override
  public TaskModel_ isLast(boolean isLast) {
    onMutation();
    // Written straight to the inherited field, not through a setter, but still behind onMutation.
    this.isLast = isLast;
    return this;
  }

  public boolean isLast() {
    return isLast;
  }

  @Override
  public TaskModel_ isCheckMode(boolean isCheckMode) {
    onMutation();
    this.isCheckMode = isCheckMode;
    return this;
  }

  public boolean isCheckMode() {
    return isCheckMode;
  }

  @Override
  public TaskModel_ needToBlink(boolean needToBlink) {
    onMutation();
    super.setNeedToBlink(needToBlink);
    return this;
  }

  public boolean needToBlink() {
    return super.getNeedToBlink();
  }

  @Override
  public TaskModel_ onTaskRowClick(OnModelClickListener<TaskModel_, TaskRowHolder> listener) {
    onMutation();
    // A null listener clears the stored click handler instead of wrapping null.
    if (listener == null) {
      super.setOnTaskRowClick(null);
    } else {
      // The wrapper is a plain View.OnClickListener, so TaskModel keeps a single listener type for
      // both overloads.
      super.setOnTaskRowClick(new WrappedEpoxyModelClickListener<>(listener));
    }
    return this;
  }

  @Override
  public TaskModel_ onTaskRowClick(@androidx.annotation.Nullable View.OnClickListener onTaskRowClick) {
    onMutation();
    // The plain listener is stored as given, and null clears it.
    super.setOnTaskRowClick(onTaskRowClick);
    return this;
  }

  @androidx.annotation.Nullable
  public View.OnClickListener onTaskRowClick() {
    return super.getOnTaskRowClick();
  }

  @Override
  public TaskModel_ onTaskRowCheck(
      OnModelCheckedChangeListener<TaskModel_, TaskRowHolder> listener) {
    onMutation();
    if (listener == null) {
      super.setOnTaskRowCheck(null);
    } else {
      // Same wrapping as onTaskRowClick, adapting the model-aware listener to
      // CompoundButton.OnCheckedChangeListener.
      super.setOnTaskRowCheck(new WrappedEpoxyModelCheckedChangeListener<>(listener));
    }
    return this;
  }

  @Override
  public TaskModel_ onTaskRowCheck(@androidx.annotation.Nullable CompoundButton.OnCheckedChangeListener onTaskRowCheck) {
    onMutation();
    super.setOnTaskRowCheck(onTaskRowCheck);
    return this;
  }

  @androidx.annotation.Nullable
  public CompoundButton.OnCheckedChangeListener onTaskRowCheck() {
    return super.getOnTaskRowCheck();
  }

  @Override
  public TaskModel_ onDeleteClicked(Function0<Unit> onDeleteClicked) {
    onMutation();
    // A Kotlin no-argument callback, stored unchanged. Only whether it is null affects equals and
    // hashCode.
    super.setOnDeleteClicked(onDeleteClicked);
    return this;
  }

  public Function0<Unit> onDeleteClicked() {
    return super.getOnDeleteClicked();
  }

  @Override
  public TaskModel_ isSelected(boolean isSelected) {
    onMutation();
    this.isSelected = isSelected;
    return this;
  }

  public boolean isSelected() {
    return isSelected;
  }

  @Override
  public TaskModel_ id(long id) {
    // The id, layout, show and hide overloads delegate to the base class and only narrow the
    // return type so chains keep TaskModel_.
    super.id(id);
    return this;
  }

  @Override
  public TaskModel_ id(Number... ids) {
    // All given numbers are combined by the base class into a single id.
    super.id(ids);
    return this;
  }

  @Override
  public TaskModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public TaskModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public TaskModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public TaskModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public TaskModel_ layout(int layoutRes) {
    // Overrides getDefaultLayout for this instance.
    super.layout(layoutRes);
    return this;
  }

  @Override
  public TaskModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public TaskModel_ show() {
    super.show();
    return this;
  }

  @Override
  public TaskModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public TaskModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected TaskRowHolder createNewHolder() {
    // A fresh holder is made for each new row view the list creates.
    return new TaskRowHolder();
  }

  @Override
  protected int getDefaultLayout() {
    // Used whenever layout was never set.
    return R.layout.task_list_row_n;
  }

  /**
   * Returns every property to its default (empty text, null, 0, 0.0 or false) and drops all
   * listeners before the base reset. A new property needs a line here as well, or it survives
   * reuse.
   */
  @Override
  public TaskModel_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setTaskName("");
    super.setTaskProgress("");
    super.setTaskOperationImageRes(0);
    super.setTaskOperationColor(0);
    super.setActualProgress(0.0);
    super.setPlannedProgress(0.0);
    super.setFieldCount(0);
    super.setActualProgressStr("");
    this.isLast = false;
    this.isCheckMode = false;
    super.setNeedToBlink(false);
    super.setOnTaskRowClick((View.OnClickListener) null);
    super.setOnTaskRowCheck((CompoundButton.OnCheckedChangeListener) null);
    super.setOnDeleteClicked(null);
    this.isSelected = false;
    // The base reset runs last, after every property here has been restored.
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // An instanceof check, so a subclass instance can still compare equal.
    if (!(o instanceof TaskModel_)) {
      return false;
    }
    // The base class's own comparison must pass before any property here is checked.
    if (!super.equals(o)) {
      return false;
    }
    TaskModel_ that = (TaskModel_) o;
    // Each lifecycle listener is compared by null-ness only. Two models with different non-null
    // listeners are equal, so a new listener instance alone does not make the diff rebind the row.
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
    // A null-safe text check: two nulls are equal, but null and "" are not.
    if (getTaskName() != null ? !getTaskName().equals(that.getTaskName()) : that.getTaskName() != null) {
      return false;
    }
    if (getTaskProgress() != null ? !getTaskProgress().equals(that.getTaskProgress()) : that.getTaskProgress() != null) {
      return false;
    }
    if (getTaskOperationImageRes() != that.getTaskOperationImageRes()) {
      return false;
    }
    if (getTaskOperationColor() != that.getTaskOperationColor()) {
      return false;
    }
    // Double.compare treats NaN as equal to NaN but separates 0.0 from -0.0. Double.compare(0.0,
    // -0.0) returns 1, so those models differ.
    if (Double.compare(that.getActualProgress(), getActualProgress()) != 0) {
      return false;
    }
    if (Double.compare(that.getPlannedProgress(), getPlannedProgress()) != 0) {
      return false;
    }
    if (getFieldCount() != that.getFieldCount()) {
      return false;
    }
    if (getActualProgressStr() != null ? !getActualProgressStr().equals(that.getActualProgressStr()) : that.getActualProgressStr() != null) {
      return false;
    }
    if (isLast != that.isLast) {
      return false;
    }
    if (isCheckMode != that.isCheckMode) {
      return false;
    }
    if (getNeedToBlink() != that.getNeedToBlink()) {
      return false;
    }
    // Row callbacks are also compared by null-ness only, matching how they are hashed below.
    if ((getOnTaskRowClick() == null) != (that.getOnTaskRowClick() == null)) {
      return false;
    }
    if ((getOnTaskRowCheck() == null) != (that.getOnTaskRowCheck() == null)) {
      return false;
    }
    if ((getOnDeleteClicked() == null) != (that.getOnDeleteClicked() == null)) {
      return false;
    }
    if (isSelected != that.isSelected) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Each property is folded in as 31 times the running total plus its part, in the same order
    // and with the same rules as equals, so equal models give equal hashes.
    int _result = super.hashCode();
    // A set listener adds 1 and an unset one adds 0, mirroring the null-ness check in equals.
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (getTaskName() != null ? getTaskName().hashCode() : 0);
    _result = 31 * _result + (getTaskProgress() != null ? getTaskProgress().hashCode() : 0);
    // Ints are added unchanged, and overflow simply wraps.
    _result = 31 * _result + getTaskOperationImageRes();
    _result = 31 * _result + getTaskOperationColor();
    long temp;
    // The 64 bits are folded into an int. For 1.0 the bits are 0x3FF0000000000000, and XOR with
    // the upper half gives 0x3FF0000000000000 ^ 0x3FF00000, whose low int is 0x3FF00000 =
    // 1072693248. Distinct bit patterns keep 0.0 and -0.0 apart, as in equals.
    temp = Double.doubleToLongBits(getActualProgress());
    _result = 31 * _result + (int) (temp ^ (temp >>> 32));
    temp = Double.doubleToLongBits(getPlannedProgress());
    _result = 31 * _result + (int) (temp ^ (temp >>> 32));
    _result = 31 * _result + getFieldCount();
    _result = 31 * _result + (getActualProgressStr() != null ? getActualProgressStr().hashCode() : 0);
    // Booleans add 1 for true and 0 for false.
    _result = 31 * _result + (isLast ? 1 : 0);
    _result = 31 * _result + (isCheckMode ? 1 : 0);
    _result = 31 * _result + (getNeedToBlink() ? 1 : 0);
    // Callbacks add only whether they are set, as in equals.
    _result = 31 * _result + (getOnTaskRowClick() != null ? 1 : 0);
    _result = 31 * _result + (getOnTaskRowCheck() != null ? 1 : 0);
    _result = 31 * _result + (getOnDeleteClicked() != null ? 1 : 0);
    _result = 31 * _result + (isSelected ? 1 : 0);
    return _result;
  }

  @Override
  public String toString() {
    // Prints the row properties and the click and check handlers through their own toString, then
    // appends the base text. onDeleteClicked and the four lifecycle listeners are not printed.
    return "TaskModel_{"
        + "taskName=" + getTaskName()
        + ", taskProgress=" + getTaskProgress()
        + ", taskOperationImageRes=" + getTaskOperationImageRes()
        + ", taskOperationColor=" + getTaskOperationColor()
        + ", actualProgress=" + getActualProgress()
        + ", plannedProgress=" + getPlannedProgress()
        + ", fieldCount=" + getFieldCount()
        + ", actualProgressStr=" + getActualProgressStr()
        + ", isLast=" + isLast
        + ", isCheckMode=" + isCheckMode
        + ", needToBlink=" + getNeedToBlink()
        + ", onTaskRowClick=" + getOnTaskRowClick()
        + ", onTaskRowCheck=" + getOnTaskRowCheck()
        + ", isSelected=" + isSelected
        + "}"
        + super.toString();
  }
}
