/*
 * Extends the base material-row model with chainable setters and getters for each row field, and
 * each setter calls onMutation before writing so that Epoxy can reject changes to a model that is
 * already in use by a controller. Bound, unbound and two visibility callbacks are kept in fields
 * here and fired from the bind, unbind and visibility hooks around the base behaviour. equals and
 * hashCode compare data values but only check whether each listener is set, so Epoxy's diffing
 * treats rows with equal data and different listener objects as unchanged. reset clears every
 * field back to its default so the instance can be reused.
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
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.holder.TaskMaterialHolder;
import com.alvorix.lanvilin.R;

public class TaskMaterialModel_ extends TaskMaterialModel implements GeneratedModel<TaskMaterialHolder>, TaskMaterialModelBuilder {
  /**
   * Optional callback fired from handlePostBind after the row is bound. Null means no callback,
   * and equals and hashCode look only at whether it is set, never at which listener it is.
   */
  private OnModelBoundListener<TaskMaterialModel_, TaskMaterialHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<TaskMaterialModel_, TaskMaterialHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<TaskMaterialModel_, TaskMaterialHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<TaskMaterialModel_, TaskMaterialHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * onMutation runs before the write so that an edit made after the model was added to a
   * controller is reported instead of drifting from the state Epoxy diffed. Returns this so that
   * calls can be chained.
   */
  public TaskMaterialModel_ materialName(String materialName) {
    onMutation();
    super.setMaterialName(materialName);
    return this;
  }

  public String materialName() {
    return super.getMaterialName();
  }

  public TaskMaterialModel_ materialInfo(String materialInfo) {
    onMutation();
    super.setMaterialInfo(materialInfo);
    return this;
  }

  public String materialInfo() {
    return super.getMaterialInfo();
  }

  public TaskMaterialModel_ materialResId(int materialResId) {
    onMutation();
    super.setMaterialResId(materialResId);
    return this;
  }

  public int materialResId() {
    return super.getMaterialResId();
  }

  public TaskMaterialModel_ entityTypeColor(String entityTypeColor) {
    onMutation();
    super.setEntityTypeColor(entityTypeColor);
    return this;
  }

  public String entityTypeColor() {
    return super.getEntityTypeColor();
  }

  /**
   * Unlike the other properties, showSplit is written straight to the inherited field rather than
   * through a base setter, though it still calls onMutation first.
   */
  public TaskMaterialModel_ showSplit(boolean showSplit) {
    onMutation();
    this.showSplit = showSplit;
    return this;
  }

  public boolean showSplit() {
    return showSplit;
  }

  /**
   * A model-aware listener is wrapped in WrappedEpoxyModelClickListener so that it can be stored
   * as a plain View.OnClickListener. Null clears the handler instead of wrapping null.
   */
  public TaskMaterialModel_ onMaterialClick(
      OnModelClickListener<TaskMaterialModel_, TaskMaterialHolder> onMaterialClick) {
    onMutation();
    if (onMaterialClick == null) {
      super.setOnMaterialClick(null);
    }
    else {
      super.setOnMaterialClick(new WrappedEpoxyModelClickListener<TaskMaterialModel_, TaskMaterialHolder>(onMaterialClick));
    }
    return this;
  }

  /**
   * Stores the View listener unchanged, without wrapping. Whichever overload is called last
   * replaces the earlier handler.
   */
  public TaskMaterialModel_ onMaterialClick(View.OnClickListener onMaterialClick) {
    onMutation();
    super.setOnMaterialClick(onMaterialClick);
    return this;
  }

  public View.OnClickListener onMaterialClick() {
    return super.getOnMaterialClick();
  }

  /**
   * The base adds the model first, and then addWithDebugValidation records its state so that
   * handlePreBind and handlePostBind have a snapshot to compare against.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  /**
   * Runs before binding and throws if the model's state no longer matches the snapshot taken in
   * addTo, which catches edits that bypassed onMutation.
   */
  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final TaskMaterialHolder object, final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final TaskMaterialHolder object, int position) {
    // The bound listener fires before the second check, so a listener that changes the model
    // causes the "during the bind call" error.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public TaskMaterialModel_ onBind(
      OnModelBoundListener<TaskMaterialModel_, TaskMaterialHolder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(TaskMaterialHolder object) {
    // The base unbind runs first, so the unbound listener sees the holder after the row's own
    // cleanup.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public TaskMaterialModel_ onUnbind(
      OnModelUnboundListener<TaskMaterialModel_, TaskMaterialHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, TaskMaterialHolder object) {
    // The listener is notified before the base handler, and the holder is passed as its second
    // argument.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public TaskMaterialModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TaskMaterialModel_, TaskMaterialHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, TaskMaterialHolder object) {
    // Follows the same order as the state hook: the listener first, then the base. The listener
    // receives the model, the holder, and then the four measurements in the same order as this
    // method's parameters.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public TaskMaterialModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<TaskMaterialModel_, TaskMaterialHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * The id overloads only forward to the base. Their purpose is to narrow the return type to
   * TaskMaterialModel_ so that chains can continue with this class's setters.
   */
  @Override
  public TaskMaterialModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public TaskMaterialModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public TaskMaterialModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public TaskMaterialModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public TaskMaterialModel_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public TaskMaterialModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  /**
   * Overrides the row layout. When no layout is set, getDefaultLayout supplies
   * task_material_row_n.
   */
  @Override
  public TaskMaterialModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public TaskMaterialModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public TaskMaterialModel_ show() {
    super.show();
    return this;
  }

  @Override
  public TaskMaterialModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public TaskMaterialModel_ hide() {
    super.hide();
    return this;
  }

  /**
   * Returns a new, empty holder each time it is called, so holders are never shared between views.
   */
  @Override
  protected TaskMaterialHolder createNewHolder() {
    return new TaskMaterialHolder();
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.task_material_row_n;
  }

  /**
   * Clears all four listeners and restores the field defaults before the base reset. After this,
   * materialName is an empty string rather than null, materialInfo and entityTypeColor are null,
   * materialResId is 0, showSplit is false and there is no click handler.
   */
  @Override
  public TaskMaterialModel_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setMaterialName("");
    super.setMaterialInfo(null);
    super.setMaterialResId(0);
    super.setEntityTypeColor(null);
    this.showSplit = false;
    super.setOnMaterialClick(null);
    super.reset();
    return this;
  }

  /**
   * String fields use null-safe equals, and materialResId and showSplit are compared by value.
   * Listeners and the click handler are compared only by presence, so two rows that differ only in
   * which click handler they hold are equal.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof TaskMaterialModel_)) return false;
    // The base state, such as the id, is compared first, and a mismatch there ends the check
    // before any field here is read.
    if (!super.equals(o)) return false;
    TaskMaterialModel_ that = (TaskMaterialModel_) o;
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
    if (getMaterialName() != null ? !getMaterialName().equals(that.getMaterialName()) : that.getMaterialName() != null) {
      return false;
    }
    if (getMaterialInfo() != null ? !getMaterialInfo().equals(that.getMaterialInfo()) : that.getMaterialInfo() != null) {
      return false;
    }
    if (getMaterialResId() != that.getMaterialResId()) {
      return false;
    }
    if (getEntityTypeColor() != null ? !getEntityTypeColor().equals(that.getEntityTypeColor()) : that.getEntityTypeColor() != null) {
      return false;
    }
    if (showSplit != that.showSplit) {
      return false;
    }
    if ((getOnMaterialClick() == null) != (that.getOnMaterialClick() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Fields are folded in the same order that equals checks them, with the 31 multiplier. A
    // listener adds 1 when set and 0 when null, so a model with only a bound listener gives
    // 31*base+1 after the first step.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getMaterialName() != null ? getMaterialName().hashCode() : 0);
    result = 31 * result + (getMaterialInfo() != null ? getMaterialInfo().hashCode() : 0);
    result = 31 * result + getMaterialResId();
    result = 31 * result + (getEntityTypeColor() != null ? getEntityTypeColor().hashCode() : 0);
    result = 31 * result + (showSplit ? 1 : 0);
    result = 31 * result + (getOnMaterialClick() != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // The four lifecycle listeners are left out, and the base toString is appended after the
    // closing brace.
    return "TaskMaterialModel_{" +
        "materialName=" + getMaterialName() +
        ", materialInfo=" + getMaterialInfo() +
        ", materialResId=" + getMaterialResId() +
        ", entityTypeColor=" + getEntityTypeColor() +
        ", showSplit=" + showSplit +
        ", onMaterialClick=" + getOnMaterialClick() +
        "}" + super.toString();
  }
}
