/*
 * Builds an Epoxy list row for a vehicle entry on top of TaskVehicleModel. The fluent setters
 * store the resource id, name, coverage width, split flag and click listener through the
 * superclass, and four private fields hold optional bind, unbind and visibility callbacks. When
 * the model is added to a controller its state is recorded, and the bind hooks check the model
 * against that record, so every setter must run before addTo. equals and hashCode cover every
 * property but treat listeners only as set or unset, which is what the library's diffing and
 * change checks rely on.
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
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.holder.TaskVehicleHolder;
import com.alvorix.lanvilin.R;

public class TaskVehicleModel_ extends TaskVehicleModel
    implements GeneratedModel<TaskVehicleHolder>, TaskVehicleModelBuilder {
  /**
   * Optional callback run after each bind from handlePostBind; null means none, and it affects
   * equals and hashCode only by being set or unset.
   */
  private OnModelBoundListener<TaskVehicleModel_, TaskVehicleHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<TaskVehicleModel_, TaskVehicleHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<TaskVehicleModel_, TaskVehicleHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<TaskVehicleModel_, TaskVehicleHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // The superclass adds the model first; addWithDebugValidation then records the state that
    // validateStateHasNotChangedSinceAdded later compares against.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder epoxyHolder, TaskVehicleHolder holder,
      final int position) {
    // Runs before the holder is bound and fails if a setter changed the model after addTo, since
    // hashCode would no longer match the value recorded at add time.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final TaskVehicleHolder object, int position) {
    // The bound listener gets the same position as the bind, and the check after it catches a bind
    // or listener that mutated the model.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * Register a listener that will be called when this model is bound to a view.
   * <p>
   * This may be <b>null</b> to remove the current listener.
   */
  @Override
  public TaskVehicleModel_ onBind(
      OnModelBoundListener<TaskVehicleModel_, TaskVehicleHolder> onModelBoundListener) {
    // onMutation lets the Epoxy base class catch a change made after the model was added to a
    // controller; returning this keeps builder calls chainable.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
    return this;
  }

  @Override
  public void unbind(TaskVehicleHolder holder) {
    // The listener is told only after the superclass has done its own unbind work with the same
    // holder.
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  /**
   * Register a listener that will be called when this model is unbound from a view.
   * <p>
   * This may be <b>null</b> to remove the current listener.
   */
  @Override
  public TaskVehicleModel_ onUnbind(
      OnModelUnboundListener<TaskVehicleModel_, TaskVehicleHolder> onModelUnboundListener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, TaskVehicleHolder holder) {
    // Here the listener is called before the superclass handler, the reverse of the order in
    // unbind.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  /**
   * Register a listener that will be called when the visibility state of this model changes.
   * <p>
   * This may be <b>null</b> to remove the current listener.
   */
  @Override
  public TaskVehicleModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TaskVehicleModel_, TaskVehicleHolder> onModelVisibilityStateChangedListener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, TaskVehicleHolder holder) {
    // As with the state hook, the listener sees the visible sizes and percentages before the
    // superclass does.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  /**
   * Register a listener that will be called when the visibility of this model changes.
   * <p>
   * This may be <b>null</b> to remove the current listener.
   */
  @Override
  public TaskVehicleModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<TaskVehicleModel_, TaskVehicleHolder> onModelVisibilityChangedListener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener;
    return this;
  }

  @Override
  public TaskVehicleModel_ vehicleResId(int vehicleResId) {
    // Each property setter follows the same steps: onMutation, store through the superclass
    // setter, return this.
    onMutation();
    super.setVehicleResId(vehicleResId);
    return this;
  }

  public int vehicleResId() {
    return super.getVehicleResId();
  }

  @Override
  public TaskVehicleModel_ vehicleName(String vehicleName) {
    onMutation();
    super.setVehicleName(vehicleName);
    return this;
  }

  public String vehicleName() {
    return super.getVehicleName();
  }

  @Override
  public TaskVehicleModel_ coverageWidth(String coverageWidth) {
    onMutation();
    super.setCoverageWidth(coverageWidth);
    return this;
  }

  public String coverageWidth() {
    return super.getCoverageWidth();
  }

  @Override
  public TaskVehicleModel_ showSplit(boolean showSplit) {
    onMutation();
    // showSplit is written straight to the inherited field rather than through a superclass
    // setter.
    this.showSplit = showSplit;
    return this;
  }

  public boolean showSplit() {
    return showSplit;
  }

  @Override
  public TaskVehicleModel_ onVehicleClick(
      OnModelClickListener<TaskVehicleModel_, TaskVehicleHolder> onVehicleClick) {
    onMutation();
    // A null listener clears the click handler instead of being wrapped.
    if (onVehicleClick == null) {
      super.setOnVehicleClick(null);
    } else {
      // The wrapper adapts the model-aware listener to a plain View.OnClickListener, the only type
      // the superclass stores, so the getter below returns the wrapper and not the listener passed
      // in.
      super.setOnVehicleClick(new WrappedEpoxyModelClickListener<>(onVehicleClick));
    }
    return this;
  }

  @Override
  public TaskVehicleModel_ onVehicleClick(View.OnClickListener onVehicleClick) {
    onMutation();
    super.setOnVehicleClick(onVehicleClick);
    return this;
  }

  public View.OnClickListener onVehicleClick() {
    return super.getOnVehicleClick();
  }

  @Override
  public TaskVehicleModel_ id(long id) {
    // The id overloads only delegate and narrow the return type so chained calls stay on this
    // class.
    super.id(id);
    return this;
  }

  @Override
  public TaskVehicleModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public TaskVehicleModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public TaskVehicleModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public TaskVehicleModel_ id(CharSequence key1, CharSequence... keys2) {
    super.id(key1, keys2);
    return this;
  }

  @Override
  public TaskVehicleModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public TaskVehicleModel_ layout(int layoutRes) {
    // Replaces the layout from getDefaultLayout for this model only.
    super.layout(layoutRes);
    return this;
  }

  @Override
  public TaskVehicleModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public TaskVehicleModel_ show() {
    super.show();
    return this;
  }

  @Override
  public TaskVehicleModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public TaskVehicleModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected TaskVehicleHolder createNewHolder() {
    // Called by the library whenever a new view for this row needs a holder.
    return new TaskVehicleHolder();
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.task_vehicle_row_n;
  }

  @Override
  public TaskVehicleModel_ reset() {
    // Listener fields are cleared directly rather than through the onBind-style setters, which
    // would call onMutation.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    // Restores every field to 0, null, "" or false. The superclass state is reset
    // last.
    super.setVehicleResId(0);
    super.setVehicleName(null);
    super.setCoverageWidth("");
    showSplit = false;
    super.setOnVehicleClick(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof TaskVehicleModel_)) return false;
    if (!super.equals(o)) return false;
    TaskVehicleModel_ that = (TaskVehicleModel_) o;
    // Listeners count only as present or absent: two models with different non-null bound
    // listeners still compare equal, so swapping one listener for another is not seen as a change.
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
    if (getVehicleResId() != that.getVehicleResId()) {
      return false;
    }
    if ((getVehicleName() != null ? !getVehicleName().equals(that.getVehicleName()) : that.getVehicleName() != null)) {
      return false;
    }
    if ((getCoverageWidth() != null ? !getCoverageWidth().equals(that.getCoverageWidth()) : that.getCoverageWidth() != null)) {
      return false;
    }
    if (showSplit != that.showSplit) {
      return false;
    }
    // The same rule holds for the click listener, so a new lambda on each rebuild does not by
    // itself make two models differ.
    if ((getOnVehicleClick() == null) != (that.getOnVehicleClick() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each step multiplies the running result by 31 and adds the next term; with a super hash of
    // 0, no listeners and vehicleResId 7, the four listener steps leave 0, the res id step gives
    // 7, and a null name then gives 31*7+0 = 217.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + getVehicleResId();
    result = 31 * result + (getVehicleName() != null ? getVehicleName().hashCode() : 0);
    result = 31 * result + (getCoverageWidth() != null ? getCoverageWidth().hashCode() : 0);
    result = 31 * result + (showSplit ? 1 : 0);
    result = 31 * result + (getOnVehicleClick() != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Listeners from onBind and the visibility hooks are left out; the click listener prints
    // through its own toString.
    return "TaskVehicleModel_{" +
        "vehicleResId=" + getVehicleResId() +
        ", vehicleName=" + getVehicleName() +
        ", coverageWidth=" + getCoverageWidth() +
        ", showSplit=" + showSplit +
        ", onVehicleClick=" + getOnVehicleClick() +
        "}" + super.toString();
  }
}
