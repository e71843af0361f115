/*
 * A RecyclerView row model for the Epoxy library that carries one field's id, name, progress,
 * area, preview URL, selection and deletion flags, polygon, color and two click callbacks, and
 * adds bind, unbind and visibility hooks to FieldItemModel. Each chained setter calls onMutation
 * before changing state so that Epoxy can reject edits made after the model joined a controller.
 * handlePreBind and handlePostBind then check that the state has not changed since addTo. equals
 * and hashCode cover every data value but check listeners only for null, which lets Epoxy's
 * diffing treat a fresh lambda as no change. reset returns the model to its defaults for reuse.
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
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.holder.FieldItemHolder;
import com.lanvilin.task_manager.tasks.task_edit.widget.OnFieldActionClick;
import com.alvorix.lanvilin.R;
import com.vividsolutions.jts.geom.MultiPolygon;

public class FieldItemModel_ extends FieldItemModel
    implements GeneratedModel<FieldItemHolder>, FieldItemModelBuilder {
  /**
   * The four listener fields start null and are cleared again by reset; they are consulted only
   * during bind, unbind and visibility callbacks, and only for nullness by equals and hashCode.
   */
  private OnModelBoundListener<FieldItemModel_, FieldItemHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<FieldItemModel_, FieldItemHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<FieldItemModel_, FieldItemHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<FieldItemModel_, FieldItemHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public FieldItemModel_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Runs after the parent has added the model, so the hash recorded for later validation
    // reflects the state at the moment it joined the controller.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final FieldItemHolder object, final int position) {
    // Compares the current state with the state recorded in addTo, so a setter called between
    // adding and binding is reported before the view shows stale data.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final FieldItemHolder object, int position) {
    // The bound listener fires only after the parent bind has filled the holder, so it sees the
    // finished row.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }

    // This check runs after the bound listener, so a listener that changes the model during bind
    // is also caught.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public FieldItemModel_ onBind(
      OnModelBoundListener<FieldItemModel_, FieldItemHolder> listener) {
    // Marks a change before the listener is stored; a listener set after the model was added is
    // treated like any other mutation.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(FieldItemHolder object) {
    // The parent unbind runs first, and the unbound listener is notified after it with the same
    // holder.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public FieldItemModel_ onUnbind(
      OnModelUnboundListener<FieldItemModel_, FieldItemHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      FieldItemHolder object) {
    // Unlike unbind, the listener here is notified before the parent's handling of the new
    // visibility state.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public FieldItemModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<FieldItemModel_, FieldItemHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight,
      float percentVisibleWidth, int visibleHeight, int visibleWidth,
      FieldItemHolder object) {
    // The percentages and pixel sizes are passed to the listener unchanged, then to the parent in
    // the same order.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public FieldItemModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<FieldItemModel_, FieldItemHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public FieldItemModel_ fieldId(int fieldId) {
    // The value is stored through the parent setter, so the getter below reads the same storage
    // that equals, hashCode and toString use.
    onMutation();
    super.setFieldId(fieldId);
    return this;
  }

  public int fieldId() {
    return super.getFieldId();
  }

  @Override
  public FieldItemModel_ fieldName(String fieldName) {
    onMutation();
    super.setFieldName(fieldName);
    return this;
  }

  public String fieldName() {
    return super.getFieldName();
  }

  @Override
  public FieldItemModel_ fieldProgress(double fieldProgress) {
    onMutation();
    super.setFieldProgress(fieldProgress);
    return this;
  }

  public double fieldProgress() {
    return super.getFieldProgress();
  }

  @Override
  public FieldItemModel_ fieldArea(double fieldArea) {
    onMutation();
    super.setFieldArea(fieldArea);
    return this;
  }

  public double fieldArea() {
    return super.getFieldArea();
  }

  @Override
  public FieldItemModel_ fieldPreviewUrl(String fieldPreviewUrl) {
    onMutation();
    super.setFieldPreviewUrl(fieldPreviewUrl);
    return this;
  }

  public String fieldPreviewUrl() {
    return super.getFieldPreviewUrl();
  }

  @Override
  public FieldItemModel_ isSelected(boolean isSelected) {
    onMutation();
    // isSelected, isDeleted and fieldPolygon are written as fields directly rather than through
    // parent setters, but onMutation is still called first.
    this.isSelected = isSelected;
    return this;
  }

  public boolean isSelected() {
    return isSelected;
  }

  @Override
  public FieldItemModel_ isDeleted(boolean isDeleted) {
    onMutation();
    this.isDeleted = isDeleted;
    return this;
  }

  public boolean isDeleted() {
    return isDeleted;
  }

  @Override
  public FieldItemModel_ fieldPolygon(MultiPolygon fieldPolygon) {
    onMutation();
    this.fieldPolygon = fieldPolygon;
    return this;
  }

  public MultiPolygon fieldPolygon() {
    return fieldPolygon;
  }

  @Override
  public FieldItemModel_ color(int color) {
    onMutation();
    super.setColor(color);
    return this;
  }

  public int color() {
    return super.getColor();
  }

  @Override
  public FieldItemModel_ onFieldActionClick(OnFieldActionClick onFieldActionClick) {
    onMutation();
    super.setOnFieldActionClick(onFieldActionClick);
    return this;
  }

  public OnFieldActionClick onFieldActionClick() {
    return super.getOnFieldActionClick();
  }

  @Override
  public FieldItemModel_ onFieldClick(
      OnModelClickListener<FieldItemModel_, FieldItemHolder> onFieldClick) {
    onMutation();
    // A null listener clears the click handler instead of wrapping null; a non-null one is wrapped
    // so that a plain View click reaches a listener expecting the model and holder.
    if (onFieldClick == null) {
      super.setOnFieldClick(null);
    } else {
      super.setOnFieldClick(new WrappedEpoxyModelClickListener<>(onFieldClick));
    }
    return this;
  }

  @Override
  public FieldItemModel_ onFieldClick(View.OnClickListener onFieldClick) {
    // This overload stores the plain View listener as given, with no wrapping.
    onMutation();
    super.setOnFieldClick(onFieldClick);
    return this;
  }

  public View.OnClickListener onFieldClick() {
    return super.getOnFieldClick();
  }

  @Override
  public FieldItemModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public FieldItemModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public FieldItemModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public FieldItemModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public FieldItemModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public FieldItemModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public FieldItemModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public FieldItemModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public FieldItemModel_ show() {
    super.show();
    return this;
  }

  @Override
  public FieldItemModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public FieldItemModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    // Used when no layout has been set through layout(int).
    return R.layout.task_field_row_n;
  }

  @Override
  protected FieldItemHolder createNewHolder() {
    // Each call returns a new, empty holder; Epoxy fills it from the inflated view.
    return new FieldItemHolder();
  }

  @Override
  public FieldItemModel_ reset() {
    // Listeners are cleared along with the data, so a reused model carries no callbacks from its
    // earlier use.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    // The defaults are zero, empty strings for name and preview URL, false flags, and null for the
    // polygon and both click handlers.
    super.setFieldId(0);
    super.setFieldName("");
    super.setFieldProgress(0D);
    super.setFieldArea(0D);
    super.setFieldPreviewUrl("");
    this.isSelected = false;
    this.isDeleted = false;
    this.fieldPolygon = null;
    super.setColor(0);
    super.setOnFieldActionClick(null);
    super.setOnFieldClick(null);
    // The parent reset runs last, after every value owned by this model is back at its default.
    super.reset();
    return this;
  }

  /**
   * Listeners are compared only by whether they are null, so two models holding different
   * non-null listeners are equal.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof FieldItemModel_)) {
      return false;
    }
    // Identity, layout and other parent state are compared before any field of this model.
    if (!super.equals(o)) {
      return false;
    }
    FieldItemModel_ that = (FieldItemModel_) o;
    // For example, a model with a bound listener and one without are unequal, while two models
    // that both hold bound listeners are equal however those listeners differ.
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
    if (getFieldId() != that.getFieldId()) {
      return false;
    }
    if (getFieldName() != null ? !getFieldName().equals(that.getFieldName()) : that.getFieldName() != null) {
      return false;
    }
    // Double.compare counts NaN as equal to NaN and 0.0 as different from -0.0, which matches the
    // doubleToLongBits hashing below, so equal models always hash alike.
    if (Double.compare(that.getFieldProgress(), getFieldProgress()) != 0) {
      return false;
    }
    if (Double.compare(that.getFieldArea(), getFieldArea()) != 0) {
      return false;
    }
    if (getFieldPreviewUrl() != null ? !getFieldPreviewUrl().equals(that.getFieldPreviewUrl()) : that.getFieldPreviewUrl() != null) {
      return false;
    }
    if (isSelected != that.isSelected) {
      return false;
    }
    if (isDeleted != that.isDeleted) {
      return false;
    }
    // Objects.equals makes two null polygons equal and otherwise uses the polygon's own equals.
    if (!java.util.Objects.equals(fieldPolygon, that.fieldPolygon)) {
      return false;
    }
    if (getColor() != that.getColor()) {
      return false;
    }
    // The two click handlers are compared only for null, like the four listeners above.
    if ((getOnFieldActionClick() == null) != (that.getOnFieldActionClick() == null)) {
      return false;
    }
    if ((getOnFieldClick() == null) != (that.getOnFieldClick() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Each term is folded in with a factor of 31, in the same order of values that equals
    // compares.
    int result = super.hashCode();
    // A listener adds only 1 or 0, so swapping one non-null listener for another leaves the hash
    // unchanged.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + getFieldId();
    result = 31 * result + (getFieldName() != null ? getFieldName().hashCode() : 0);
    long temp;
    // The 64 bits are folded by XOR of the high and low halves; for a progress of 1.0 the bits are
    // 0x3FF0000000000000, and the folded int is 0x3FF00000, or 1072693248.
    temp = Double.doubleToLongBits(getFieldProgress());
    result = 31 * result + (int) (temp ^ (temp >>> 32));
    temp = Double.doubleToLongBits(getFieldArea());
    result = 31 * result + (int) (temp ^ (temp >>> 32));
    result = 31 * result + (getFieldPreviewUrl() != null ? getFieldPreviewUrl().hashCode() : 0);
    result = 31 * result + (isSelected ? 1 : 0);
    result = 31 * result + (isDeleted ? 1 : 0);
    // A null polygon contributes 0; otherwise the polygon's own hashCode is used.
    result = 31 * result + (fieldPolygon != null ? fieldPolygon.hashCode() : 0);
    result = 31 * result + getColor();
    result = 31 * result + (getOnFieldActionClick() != null ? 1 : 0);
    result = 31 * result + (getOnFieldClick() != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // The listener fields are left out, the click handlers are printed through their own toString,
    // and the parent's text is appended after the closing brace.
    return "FieldItemModel_{"
        + "fieldId=" + getFieldId()
        + ", fieldName=" + getFieldName()
        + ", fieldProgress=" + getFieldProgress()
        + ", fieldArea=" + getFieldArea()
        + ", fieldPreviewUrl=" + getFieldPreviewUrl()
        + ", isSelected=" + isSelected
        + ", isDeleted=" + isDeleted
        + ", fieldPolygon=" + fieldPolygon
        + ", color=" + getColor()
        + ", onFieldActionClick=" + getOnFieldActionClick()
        + ", onFieldClick=" + getOnFieldClick()
        + "}"
        + super.toString();
  }
}
