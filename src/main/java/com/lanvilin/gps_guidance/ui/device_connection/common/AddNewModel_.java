/*
 * Holds the configuration for one "add new" row in an Epoxy list and binds it to an AddNewHolder
 * inflated from R.layout.add_new_row. Callers set text and a click handler through chained
 * setters, then add the model to a controller. Every setter calls onMutation first, and both bind
 * hooks compare the model's current hash with the one recorded on add, so Epoxy can reject changes
 * made after adding. Four optional lifecycle listeners are stored here and fired around bind,
 * unbind and visibility callbacks. equals and hashCode compare text by value but listeners only by
 * presence, which is what Epoxy's diffing sees.
 */
package com.lanvilin.gps_guidance.ui.device_connection.common;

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
import com.alvorix.lanvilin.R;

public class AddNewModel_ extends AddNewModel
    implements GeneratedModel<AddNewHolder>, AddNewModelBuilder {
  /**
   * Optional callbacks, null until set. Each has its own setter below, and reset clears all four.
   */
  private OnModelBoundListener<AddNewModel_, AddNewHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<AddNewModel_, AddNewHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<AddNewModel_, AddNewHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<AddNewModel_, AddNewHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // After the plain add, this lets Epoxy record the model's hash, so the bind hooks can detect
    // later changes.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, AddNewHolder dataBindingHolder,
      final int position) {
    // Throws with this message when validation is active and hashCode now differs from the value
    // recorded on add, for example if text was set after addTo.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(AddNewHolder object, int position) {
    // The bound listener runs before the second check, so a listener that mutates the model is
    // caught by it.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  public AddNewModel_ onBind(
      OnModelBoundListener<AddNewModel_, AddNewHolder> onModelBoundListener_epoxyGeneratedModel) {
    // Called before the field is stored, so a change to a model that has already been added is
    // rejected before anything is modified.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void unbind(AddNewHolder dataBindingHolder) {
    // The superclass unbind runs first, so the listener sees the holder after normal unbinding.
    super.unbind(dataBindingHolder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, dataBindingHolder);
    }
  }

  public AddNewModel_ onUnbind(
      OnModelUnboundListener<AddNewModel_, AddNewHolder> onModelUnboundListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, AddNewHolder object) {
    // The listener fires before the superclass handler. The same order is used in
    // onVisibilityChanged below.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  public AddNewModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<AddNewModel_, AddNewHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, AddNewHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  public AddNewModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<AddNewModel_, AddNewHolder> onModelVisibilityChangedListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener_epoxyGeneratedModel;
    return this;
  }

  /**
   * Null is accepted. equals and hashCode treat two null texts as equal and hash null as 0.
   */
  public AddNewModel_ text(String text) {
    onMutation();
    this.text = text;
    return this;
  }

  public String text() {
    
    return text;
  }

  public AddNewModel_ onAddNewClick(
      OnModelClickListener<AddNewModel_, AddNewHolder> onAddNewClick) {
    onMutation();
    // Null clears the click handler rather than being wrapped. Otherwise the wrapper adapts the
    // model-aware listener into a View.OnClickListener, so both overloads end up in the same
    // superclass slot.
    if (onAddNewClick == null) {
      super.setOnAddNewClick(null);
    } else {
      super.setOnAddNewClick(new WrappedEpoxyModelClickListener<>(onAddNewClick));
    }
    return this;
  }

  public AddNewModel_ onAddNewClick(View.OnClickListener onAddNewClick) {
    onMutation();
    super.setOnAddNewClick(onAddNewClick);
    return this;
  }

  /**
   * Returns whatever is stored, so it may be the wrapper rather than the listener passed in.
   */
  public View.OnClickListener onAddNewClick() {
    return super.getOnAddNewClick();
  }

  /**
   * These overrides only narrow the return type, so a chain that starts with id or layout can
   * still reach text and onAddNewClick.
   */
  @Override
  public AddNewModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public AddNewModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public AddNewModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public AddNewModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public AddNewModel_ id(CharSequence key1, CharSequence... key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public AddNewModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public AddNewModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public AddNewModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  /**
   * show and hide also return this type so they stay chainable. The visibility itself is handled
   * by the superclass.
   */
  @Override
  public AddNewModel_ show() {
    super.show();
    return this;
  }

  @Override
  public AddNewModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public AddNewModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected AddNewHolder createNewHolder() {
    return new AddNewHolder();
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.add_new_row;
  }

  @Override
  public AddNewModel_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    text = null;
    super.setOnAddNewClick(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof AddNewModel_)) return false;
    // Superclass state such as the id must match first. Only then are this class's fields
    // compared.
    if (!super.equals(o)) return false;
    AddNewModel_ that = (AddNewModel_) o;
    // Listeners are compared by presence only. Two models with different non-null listeners are
    // equal, so replacing one listener with another does not count as a change.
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
    // Text is compared by value. Both null counts as equal, and null versus "" does not.
    if (text != null ? !text.equals(that.text) : that.text != null) {
      return false;
    }
    // The click handler is also compared by presence only, whether it is a wrapper or a plain
    // listener.
    if ((getOnAddNewClick() == null) != (that.getOnAddNewClick() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals. Each listener adds 1 or 0 and text adds its hash. For example, text "A"
    // versus "B" gives different results, which is what the bind checks detect.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (text != null ? text.hashCode() : 0);
    result = 31 * result + (getOnAddNewClick() != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Prints text and the stored click handler, then the superclass description.
    return "AddNewModel_{" +
        "text=" + text +
        ", onAddNewClick=" + getOnAddNewClick() +
        "}" + super.toString();
  }
}
