/*
 * Row model for the add-crop-history list item, extending AddCropHistoryModel with the chainable
 * setters declared by AddCropHistoryModelBuilder. Setters call onMutation before storing a value,
 * which lets Epoxy detect changes made after the model was added to a controller. Bind, unbind and
 * visibility hooks then pass this model and its AddCropHistoryHolder to any stored listener.
 * Equality and hashing compare listeners only by whether each is set, so swapping one non-null
 * listener for another does not count as a change when lists are diffed.
 */
package com.lanvilin.task_manager.fields.field_info.view.adapter.model;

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
import com.lanvilin.task_manager.fields.field_info.view.adapter.holder.AddCropHistoryHolder;
import com.alvorix.lanvilin.R;

public class AddCropHistoryModel_ extends AddCropHistoryModel implements GeneratedModel<AddCropHistoryHolder>, AddCropHistoryModelBuilder {
  /**
   * Optional lifecycle listeners; each stays null until its setter is called, and every callback
   * site checks for null before use.
   */
  private OnModelBoundListener<AddCropHistoryModel_, AddCropHistoryHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<AddCropHistoryModel_, AddCropHistoryHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<AddCropHistoryModel_, AddCropHistoryHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<AddCropHistoryModel_, AddCropHistoryHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public AddCropHistoryModel_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Runs after super.addTo, so the later validateStateHasNotChangedSinceAdded checks have a
    // recorded state to compare against.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final AddCropHistoryHolder dataBindingHolder, final int position) {
    // Checks before binding that nothing changed since the model was added; the message tells
    // which phase the change happened in.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final AddCropHistoryHolder object, int position) {
    // The bound listener runs before the second check, so a listener that mutates the model is
    // reported as a change during the bind call.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public AddCropHistoryModel_ onBind(
      OnModelBoundListener<AddCropHistoryModel_, AddCropHistoryHolder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(AddCropHistoryHolder object) {
    // The base unbind runs before the listener is notified.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public AddCropHistoryModel_ onUnbind(
      OnModelUnboundListener<AddCropHistoryModel_, AddCropHistoryHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, AddCropHistoryHolder object) {
    // Unlike unbind, the listener is called first and the base handler second.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public AddCropHistoryModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<AddCropHistoryModel_, AddCropHistoryHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, AddCropHistoryHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public AddCropHistoryModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<AddCropHistoryModel_, AddCropHistoryHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public AddCropHistoryModel_ onRowClick(
      OnModelClickListener<AddCropHistoryModel_, AddCropHistoryHolder> onRowClick) {
    onMutation();
    // A null listener clears the click rather than being wrapped; a non-null one is wrapped into a
    // View.OnClickListener so the base class stores a single listener type.
    if (onRowClick == null) {
      super.setOnRowClick(null);
    } else {
      super.setOnRowClick(new WrappedEpoxyModelClickListener<AddCropHistoryModel_, AddCropHistoryHolder>(onRowClick));
    }
    return this;
  }

  @Override
  public AddCropHistoryModel_ onRowClick(View.OnClickListener onRowClick) {
    onMutation();
    super.setOnRowClick(onRowClick);
    return this;
  }

  /**
   * No-argument overload that returns whichever listener, wrapped or plain, was last stored.
   */
  public android.view.View.OnClickListener onRowClick() {
    return super.getOnRowClick();
  }

  @Override
  public AddCropHistoryModel_ id(long id) {
    // The id, layout, span and show/hide overrides only narrow the return type to this class, so a
    // chain keeps access to onRowClick and the listener setters.
    super.id(id);
    return this;
  }

  @Override
  public AddCropHistoryModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public AddCropHistoryModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public AddCropHistoryModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public AddCropHistoryModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public AddCropHistoryModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public AddCropHistoryModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public AddCropHistoryModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public AddCropHistoryModel_ show() {
    super.show();
    return this;
  }

  @Override
  public AddCropHistoryModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public AddCropHistoryModel_ hide() {
    super.hide();
    return this;
  }


  @Override
  protected AddCropHistoryHolder createNewHolder() {
    // Each call builds a fresh holder for a new view.
    return new AddCropHistoryHolder();
  }

  @Override
  protected int getDefaultLayout() {
    // Layout used when layout(int) has not been called.
    return R.layout.add_crop_history_item;
  }

  @Override
  public AddCropHistoryModel_ reset() {
    // Every listener, including the row click, is cleared before the base reset, so the model
    // returns to a state with no callbacks.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setOnRowClick(null);
    super.reset();
    return this;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof AddCropHistoryModel_)) return false;
    // Base equality compares the fields of AddCropHistoryModel first; the checks below only
    // compare whether each listener is present.
    if (!super.equals(o)) return false;
    AddCropHistoryModel_ that = (AddCropHistoryModel_) o;
    // For example, two models with different non-null bound listeners pass this check, while one
    // with a listener and one without do not.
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
    if ((getOnRowClick() == null) != (that.getOnRowClick() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each presence flag adds 1 or 0, matching equals: with only a row click set, the last step
    // adds 1 to 31 times the prior result.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getOnRowClick() != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Shows only the row-click listener here, then appends the base class string.
    return "AddCropHistoryModel_{"
        + "onRowClick=" + getOnRowClick()
        + "}"
        + super.toString();
  }
}
