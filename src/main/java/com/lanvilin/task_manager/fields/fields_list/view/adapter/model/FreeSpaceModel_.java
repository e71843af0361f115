/*
 * Adds optional bound, unbound and visibility listeners to FreeSpaceModel, together with setters
 * that return FreeSpaceModel_ so that calls chain. Each listener setter calls onMutation before
 * storing the listener, which lets Epoxy reject changes made after the model has been added to a
 * controller. The model's state is checked against its state when added, both before binding and
 * again after binding. equals and hashCode look only at whether each listener is set, not at which
 * listener it is. Rows come from FreeSpaceHolder and R.layout.item_free_space unless another
 * layout is set.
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
import com.lanvilin.task_manager.fields.fields_list.view.adapter.holder.FreeSpaceHolder;
import com.alvorix.lanvilin.R;

/**
 * Generated file. Do not modify! 
 */
public class FreeSpaceModel_ extends FreeSpaceModel implements GeneratedModel<FreeSpaceHolder>, FreeSpaceModelBuilder {
  /**
   * Each of the four listeners stays null until its setter is called, and reset clears all of
   * them.
   */
  private OnModelBoundListener<FreeSpaceModel_, FreeSpaceHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<FreeSpaceModel_, FreeSpaceHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<FreeSpaceModel_, FreeSpaceHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<FreeSpaceModel_, FreeSpaceHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // The model is recorded with its current state, so that later validation can detect changes
    // made after it was added.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final FreeSpaceHolder object, final int position) {
    // Throws with this message if the model changed between being added and being bound.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final FreeSpaceHolder object, int position) {
    // The bound listener runs first. The check after it then also catches changes made by the
    // listener during binding.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public FreeSpaceModel_ onBind(OnModelBoundListener<FreeSpaceModel_, FreeSpaceHolder> listener) {
    // onMutation comes before the assignment so that a model already added cannot take a new
    // listener.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(FreeSpaceHolder object) {
    // The base unbind runs before the unbound listener is told.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public FreeSpaceModel_ onUnbind(OnModelUnboundListener<FreeSpaceModel_, FreeSpaceHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, final FreeSpaceHolder object) {
    // The listener is told before the base model handles the new visibility state.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public FreeSpaceModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<FreeSpaceModel_, FreeSpaceHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, final FreeSpaceHolder object) {
    // The listener receives the same percentages and pixel sizes that are then passed on to the
    // base model.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public FreeSpaceModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<FreeSpaceModel_, FreeSpaceHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public FreeSpaceModel_ id(long id) {
    // Each id overload only calls the base and returns this model, so that id calls chain with the
    // other setters.
    super.id(id);
    return this;
  }

  @Override
  public FreeSpaceModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public FreeSpaceModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public FreeSpaceModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public FreeSpaceModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public FreeSpaceModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public FreeSpaceModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public FreeSpaceModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public FreeSpaceModel_ show() {
    super.show();
    return this;
  }

  @Override
  public FreeSpaceModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public FreeSpaceModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected FreeSpaceHolder createNewHolder() {
    // A new FreeSpaceHolder is made for each view that Epoxy creates for this model.
    return new FreeSpaceHolder();
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.item_free_space;
  }

  @Override
  public FreeSpaceModel_ reset() {
    // The listeners are cleared before the base reset, so a reset model compares equal to a new
    // one.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // instanceof also accepts subclasses of FreeSpaceModel_.
    if (!(o instanceof FreeSpaceModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    FreeSpaceModel_ that = (FreeSpaceModel_) o;
    // Only whether a listener is present is compared. Two models whose bound listeners are
    // different non-null lambdas are still equal, so replacing a listener does not count as a
    // change.
    if (((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null))) {
      return false;
    }
    if (((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null))) {
      return false;
    }
    if (((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null))) {
      return false;
    }
    if (((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null))) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int _result = super.hashCode();
    // Each listener adds 1 if set and 0 if not, and each step multiplies by 31. For example, a
    // base hash h with only the bound listener set gives ((h*31+1)*31)*31*31.
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    return _result;
  }

  @Override
  public String toString() {
    // The model has no fields of its own to print, so only the base text follows the braces.
    return "FreeSpaceModel_{" +
        "}" + super.toString();
  }
}
