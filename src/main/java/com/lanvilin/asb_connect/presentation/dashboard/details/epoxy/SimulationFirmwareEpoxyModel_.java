/*
 * Wraps SimulationFirmwareEpoxyModel with the listener hooks and chainable setters Epoxy expects,
 * so a controller can configure it in one chain and receive bind, unbind and visibility callbacks.
 * Each listener setter calls onMutation before storing, which lets Epoxy flag a change to a model
 * it already holds. Binding passes through handlePreBind and handlePostBind, and each checks that
 * the model's state has not moved since addTo recorded it. equals and hashCode fold in only
 * whether each listener is set, so two models with different non-null listeners compare equal. The
 * holder type is FirmwareUpdateEpoxyModel.HeaderItemHolder.
 */
package com.lanvilin.asb_connect.presentation.dashboard.details.epoxy;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public class SimulationFirmwareEpoxyModel_ extends SimulationFirmwareEpoxyModel implements GeneratedModel<FirmwareUpdateEpoxyModel.HeaderItemHolder>, SimulationFirmwareEpoxyModelBuilder {
  /**
   * Four optional callbacks, all null until set through the matching fluent method and cleared
   * again by reset; each is invoked only when non-null.
   */
  private OnModelBoundListener<SimulationFirmwareEpoxyModel_, FirmwareUpdateEpoxyModel.HeaderItemHolder> boundListener;
  private OnModelUnboundListener<SimulationFirmwareEpoxyModel_, FirmwareUpdateEpoxyModel.HeaderItemHolder> unboundListener;
  private OnModelVisibilityStateChangedListener<SimulationFirmwareEpoxyModel_, FirmwareUpdateEpoxyModel.HeaderItemHolder> visibilityStateChangedListener;
  private OnModelVisibilityChangedListener<SimulationFirmwareEpoxyModel_, FirmwareUpdateEpoxyModel.HeaderItemHolder> visibilityChangedListener;
  

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Adding through the parent first and then registering debug validation stores the state that
    // the two bind checks below compare against.
    addWithDebugValidation(controller);
  }
  
  @Override
  public void handlePreBind(final EpoxyViewHolder epoxyHolder,
      final FirmwareUpdateEpoxyModel.HeaderItemHolder object, final int position) {
    // Runs before the holder is filled, so a property changed after addTo surfaces here with this
    // message instead of as a wrongly drawn row.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final FirmwareUpdateEpoxyModel.HeaderItemHolder object,
      final int position) {
    // The bound listener runs after the parent bind, with the adapter position passed through
    // unchanged.
    if (boundListener != null) {
      boundListener.onModelBound(this, object, position);
    }
    // Checking after the listener means a listener that alters this model during binding is caught
    // here too.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public SimulationFirmwareEpoxyModel_ onBind(
      OnModelBoundListener<SimulationFirmwareEpoxyModel_, FirmwareUpdateEpoxyModel.HeaderItemHolder> listener) {
    // Called before the assignment so a change to a model already added is flagged before any
    // state moves.
    onMutation();
    this.boundListener = listener;
    return this;
  }

  @Override
  public void unbind(FirmwareUpdateEpoxyModel.HeaderItemHolder holder) {
    // Parent cleanup happens first, so the unbound listener sees a holder the parent has already
    // released.
    super.unbind(holder);
    if (unboundListener != null) {
      unboundListener.onModelUnbound(this, holder);
    }
  }

  @Override
  public SimulationFirmwareEpoxyModel_ onUnbind(
      OnModelUnboundListener<SimulationFirmwareEpoxyModel_, FirmwareUpdateEpoxyModel.HeaderItemHolder> listener) {
    onMutation();
    this.unboundListener = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      final FirmwareUpdateEpoxyModel.HeaderItemHolder object) {
    // Unlike unbind, the listener here is notified before the parent handler runs.
    if (visibilityStateChangedListener != null) {
      visibilityStateChangedListener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public SimulationFirmwareEpoxyModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<SimulationFirmwareEpoxyModel_, FirmwareUpdateEpoxyModel.HeaderItemHolder> listener) {
    onMutation();
    this.visibilityStateChangedListener = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth,
      final FirmwareUpdateEpoxyModel.HeaderItemHolder object) {
    if (visibilityChangedListener != null) {
      visibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    // Same order as the state callback: listener first, then the parent, with the four measures
    // passed in their original order.
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public SimulationFirmwareEpoxyModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<SimulationFirmwareEpoxyModel_, FirmwareUpdateEpoxyModel.HeaderItemHolder> listener) {
    onMutation();
    this.visibilityChangedListener = listener;
    return this;
  }

  @Override
  public SimulationFirmwareEpoxyModel_ id(long id) {
    // The id overloads only forward to the parent and narrow the return type so chained calls keep
    // this class; the parent decides how keys are combined.
    super.id(id);
    return this;
  }

  @Override
  public SimulationFirmwareEpoxyModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public SimulationFirmwareEpoxyModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public SimulationFirmwareEpoxyModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public SimulationFirmwareEpoxyModel_ id(CharSequence key1, CharSequence... key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public SimulationFirmwareEpoxyModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public SimulationFirmwareEpoxyModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public SimulationFirmwareEpoxyModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public SimulationFirmwareEpoxyModel_ show() {
    // show and hide likewise forward to the parent and return this, keeping the fluent chain typed
    // as this class.
    super.show();
    return this;
  }

  @Override
  public SimulationFirmwareEpoxyModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public SimulationFirmwareEpoxyModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected FirmwareUpdateEpoxyModel.HeaderItemHolder createNewHolder() {
    // Each call builds a fresh HeaderItemHolder; Epoxy asks for one whenever it needs a new view
    // holder for this model.
    return new FirmwareUpdateEpoxyModel.HeaderItemHolder();
  }

  @Override
  public SimulationFirmwareEpoxyModel_ reset() {
    // Listeners are cleared before the parent reset so the model's equals and hashCode match a
    // freshly built instance.
    boundListener = null;
    unboundListener = null;
    visibilityStateChangedListener = null;
    visibilityChangedListener = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // instanceof rejects any other model type, including a plain parent instance, before the
    // parent comparison runs.
    if (!(o instanceof SimulationFirmwareEpoxyModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    SimulationFirmwareEpoxyModel_ that = (SimulationFirmwareEpoxyModel_) o;
    // Only presence is compared, not identity: a model with one bound listener equals one with a
    // different bound listener, so swapping lambdas alone does not make Epoxy rebind.
    if ((boundListener == null) != (that.boundListener == null)) {
      return false;
    }
    if ((unboundListener == null) != (that.unboundListener == null)) {
      return false;
    }
    if ((visibilityStateChangedListener == null) != (that.visibilityStateChangedListener == null)) {
      return false;
    }
    if ((visibilityChangedListener == null) != (that.visibilityChangedListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each listener adds a 1 or 0 term in the usual 31-multiplier chain, wrapping on int overflow;
    // with parent hash h and only boundListener set the result is 923521h + 29791, against 923521h
    // with none set.
    result = 31 * result + (boundListener != null ? 1 : 0);
    result = 31 * result + (unboundListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // No own fields are printed; the parent's text follows the empty braces.
    return "SimulationFirmwareEpoxyModel_{"
        + "}"
        + super.toString();
  }
}
