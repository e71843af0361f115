/*
 * Implements the row builder as an Epoxy model on top of FieldRowModel. Each property setter calls
 * onMutation before it stores its value, so Epoxy can detect a change made after the model was
 * added, and then returns the model for chaining. Four optional lifecycle listeners are held here
 * and called around the superclass's bind, unbind and visibility callbacks. equals and hashCode
 * compare data values but look only at whether listeners, callbacks and the polygon are present,
 * and Epoxy's diffing uses these results to decide whether a row must be rebound. reset restores
 * the defaults so the instance can be reused.
 */
package com.lanvilin.task_manager.fields.fields_list.view.adapter.model;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.task_manager.fields.fields_list.view.adapter.holder.FieldRowHolder;
import com.alvorix.lanvilin.R;
import com.vividsolutions.jts.geom.MultiPolygon;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class FieldRowModel_ extends FieldRowModel
    implements GeneratedModel<FieldRowHolder>, FieldRowModelBuilder {
  /**
   * These four optional callbacks are set through onBind, onUnbind, onVisibilityStateChanged and
   * onVisibilityChanged. Each one stays null until it is set, and each is skipped while null.
   */
  private OnModelBoundListener<FieldRowModel_, FieldRowHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<FieldRowModel_, FieldRowHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<FieldRowModel_, FieldRowHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<FieldRowModel_, FieldRowHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  protected FieldRowHolder createNewHolder() {
    // Epoxy calls this whenever it needs another holder for a row view, and every call returns a
    // new FieldRowHolder.
    return new FieldRowHolder();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Runs after the superclass has registered the model. It records the model's hash at add time,
    // which handlePreBind and handlePostBind later check against.
    addWithDebugValidation(controller);
  }

  @Override
  protected int getDefaultLayout() {
    // This layout is used when layout() has not set another resource.
    return R.layout.field_list_row;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder viewHolder, final FieldRowHolder object,
      final int position) {
    // Fails when the current hash differs from the one recorded in addTo, because the row that was
    // diffed would then no longer match the row being drawn.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final FieldRowHolder object, int position) {
    // This runs after the row has been bound, so the listener sees a filled holder. The check that
    // follows catches a listener that changes the model during binding.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public FieldRowModel_ onBind(
      OnModelBoundListener<FieldRowModel_, FieldRowHolder> listener) {
    // onMutation is called before the assignment, so a rejected change leaves the listener field
    // untouched.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(FieldRowHolder object) {
    // The superclass unbind runs first and the listener runs after it, so the listener sees the
    // holder once the row's own cleanup is done.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public FieldRowModel_ onUnbind(
      OnModelUnboundListener<FieldRowModel_, FieldRowHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, FieldRowHolder object) {
    // The listener is told about the new visibility state before the superclass handler gets it.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public FieldRowModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<FieldRowModel_, FieldRowHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, FieldRowHolder object) {
    // The percentages and pixel sizes reach the listener unchanged, and the superclass then
    // receives the same values.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public FieldRowModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<FieldRowModel_, FieldRowHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public FieldRowModel_ fieldName(String fieldName) {
    onMutation();
    // Text properties are stored through the inherited setter, again only after onMutation has
    // allowed the change.
    super.setFieldName(fieldName);
    return this;
  }

  /**
   * Each getter shares its name with the matching setter, and only the empty argument list tells
   * them apart.
   */
  public String fieldName() {
    return super.getFieldName();
  }

  @Override
  public FieldRowModel_ fieldInfo(String fieldInfo) {
    onMutation();
    super.setFieldInfo(fieldInfo);
    return this;
  }

  public String fieldInfo() {
    return super.getFieldInfo();
  }

  @Override
  public FieldRowModel_ fieldPreviewUrl(String fieldPreviewUrl) {
    onMutation();
    super.setFieldPreviewUrl(fieldPreviewUrl);
    return this;
  }

  public String fieldPreviewUrl() {
    return super.getFieldPreviewUrl();
  }

  @Override
  public FieldRowModel_ fieldGeometryValid(boolean fieldGeometryIsValid) {
    onMutation();
    super.setFieldGeometryValid(fieldGeometryIsValid);
    return this;
  }

  public boolean fieldGeometryValid() {
    return super.getFieldGeometryValid();
  }

  @Override
  public FieldRowModel_ showCheckBox(boolean showCheckBox) {
    onMutation();
    super.setShowCheckBox(showCheckBox);
    return this;
  }

  public boolean showCheckBox() {
    return super.getShowCheckBox();
  }

  @Override
  public FieldRowModel_ selectedItem(boolean isSelectedItem) {
    onMutation();
    super.setSelectedItem(isSelectedItem);
    return this;
  }

  public boolean selectedItem() {
    return super.getSelectedItem();
  }

  @Override
  public FieldRowModel_ onRowClicked(Function0<Unit> onRowClicked) {
    onMutation();
    super.setOnRowClicked(onRowClicked);
    return this;
  }

  public Function0<Unit> onRowClicked() {
    return super.getOnRowClicked();
  }

  @Override
  public FieldRowModel_ onDeleteClicked(Function0<Unit> onDeleteClicked) {
    onMutation();
    super.setOnDeleteClicked(onDeleteClicked);
    return this;
  }

  public Function0<Unit> onDeleteClicked() {
    return super.getOnDeleteClicked();
  }

  @Override
  public FieldRowModel_ fieldPolygon(MultiPolygon fieldPolygon) {
    onMutation();
    // Unlike the other properties, the polygon is assigned straight to the inherited field rather
    // than through a setter.
    this.fieldPolygon = fieldPolygon;
    return this;
  }

  public MultiPolygon fieldPolygon() {
    return fieldPolygon;
  }

  @Override
  public FieldRowModel_ cropColor(int cropColor) {
    onMutation();
    super.setCropColor(cropColor);
    return this;
  }

  public int cropColor() {
    return super.getCropColor();
  }

  @Override
  public FieldRowModel_ id(long id) {
    // The id, layout and span overloads only narrow the return type to FieldRowModel_ for
    // chaining. Any validation is left to the superclass methods they delegate to.
    super.id(id);
    return this;
  }

  @Override
  public FieldRowModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public FieldRowModel_ id(long id, long id2) {
    super.id(id, id2);
    return this;
  }

  @Override
  public FieldRowModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public FieldRowModel_ id(CharSequence key, long id2) {
    super.id(key, id2);
    return this;
  }

  @Override
  public FieldRowModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public FieldRowModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public FieldRowModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public FieldRowModel_ show() {
    // The show and hide calls delegate in the same way and return this so they fit in a chain.
    super.show();
    return this;
  }

  @Override
  public FieldRowModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public FieldRowModel_ hide() {
    super.hide();
    return this;
  }

  /**
   * Restores every property to its default: empty text for the strings, null for other references,
   * false for flags, 0 for cropColor and no listeners. The superclass then resets id and layout.
   */
  @Override
  public FieldRowModel_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    // Strings reset to empty rather than null, so a reset row compares equal only to rows whose
    // texts are also empty.
    super.setFieldName("");
    super.setFieldInfo("");
    super.setFieldPreviewUrl("");
    super.setFieldGeometryValid(false);
    super.setShowCheckBox(false);
    super.setSelectedItem(false);
    super.setOnRowClicked(null);
    super.setOnDeleteClicked(null);
    this.fieldPolygon = null;
    super.setCropColor(0);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof FieldRowModel_)) return false;
    // super.equals compares the base model state first, and a mismatch there returns before any
    // row property is read.
    if (!super.equals(o)) return false;
    FieldRowModel_ that = (FieldRowModel_) o;
    // Listeners count only by presence. Two models holding different non-null listeners are equal,
    // so swapping one lambda for another does not by itself make the rows differ.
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
    // Texts compare by value, with null matching only null. For example, a name of "A" against a
    // null name returns false, and null against null passes.
    if (getFieldName() != null ? !getFieldName().equals(that.getFieldName()) : that.getFieldName() != null) {
      return false;
    }
    if (getFieldInfo() != null ? !getFieldInfo().equals(that.getFieldInfo()) : that.getFieldInfo() != null) {
      return false;
    }
    if (getFieldPreviewUrl() != null ? !getFieldPreviewUrl().equals(that.getFieldPreviewUrl()) : that.getFieldPreviewUrl() != null) {
      return false;
    }
    // The flags compare directly; a selected row against an unselected one differs here.
    if (getFieldGeometryValid() != that.getFieldGeometryValid()) {
      return false;
    }
    if (getShowCheckBox() != that.getShowCheckBox()) {
      return false;
    }
    if (getSelectedItem() != that.getSelectedItem()) {
      return false;
    }
    // Click callbacks and the polygon count only by presence. A new non-null polygon with other
    // coordinates still leaves two models equal, so a geometry change alone does not mark the row
    // as changed.
    if ((getOnRowClicked() == null) != (that.getOnRowClicked() == null)) {
      return false;
    }
    if ((getOnDeleteClicked() == null) != (that.getOnDeleteClicked() == null)) {
      return false;
    }
    if ((fieldPolygon == null) != (that.fieldPolygon == null)) {
      return false;
    }
    // cropColor compares by its exact int value.
    if (getCropColor() != that.getCropColor()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Each term mirrors one check in equals and is folded in with the multiplier 31, so models
    // that are equal get equal hashes. Properties checked only by presence add 1 or 0. For
    // example, from a base hash h, a set bound listener gives 31·h + 1 at the first step.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getFieldName() != null ? getFieldName().hashCode() : 0);
    result = 31 * result + (getFieldInfo() != null ? getFieldInfo().hashCode() : 0);
    result = 31 * result + (getFieldPreviewUrl() != null ? getFieldPreviewUrl().hashCode() : 0);
    result = 31 * result + (getFieldGeometryValid() ? 1 : 0);
    result = 31 * result + (getShowCheckBox() ? 1 : 0);
    result = 31 * result + (getSelectedItem() ? 1 : 0);
    result = 31 * result + (getOnRowClicked() != null ? 1 : 0);
    result = 31 * result + (getOnDeleteClicked() != null ? 1 : 0);
    result = 31 * result + (fieldPolygon == null ? 0 : 1);
    // cropColor adds its raw int, which may be negative. Overflow simply wraps, which is harmless
    // for a hash.
    result = 31 * result + getCropColor();
    return result;
  }

  @Override
  public String toString() {
    // Listeners and click callbacks are left out of the text, and the superclass's own description
    // is appended after the closing brace.
    return "FieldRowModel_{"
        + "fieldName=" + getFieldName()
        + ", fieldInfo=" + getFieldInfo()
        + ", fieldPreviewUrl=" + getFieldPreviewUrl()
        + ", fieldGeometryValid=" + getFieldGeometryValid()
        + ", showCheckBox=" + getShowCheckBox()
        + ", selectedItem=" + getSelectedItem()
        + ", fieldPolygon=" + fieldPolygon
        + ", cropColor=" + getCropColor()
        + "}"
        + super.toString();
  }
}
