/*
 * Gives VehicleProfileEpoxyModel its chainable setters, bind and visibility listeners, and
 * equality over the vehicle element, the available flag and the click callback. Every setter calls
 * onMutation before writing, so Epoxy can flag a change to a model it already holds, and binding
 * checks before and after that the state recorded at addTo has not moved. Property setters write
 * either the inherited field directly or through the parent's setOnItemClick and setAvailable, and
 * the matching no-argument getters read back the same place. reset clears listeners and restores
 * defaults so a reused model compares equal to a new one.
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
import com.lanvilin.asb_connect.presentation.dashboard.model.VehicleProfileElement;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class VehicleProfileEpoxyModel_ extends VehicleProfileEpoxyModel implements GeneratedModel<AdditionalItemItemHolder>, VehicleProfileEpoxyModelBuilder {
  /**
   * Listener slots start null, are filled only by the fluent setters and emptied by reset.
   */
  private OnModelBoundListener<VehicleProfileEpoxyModel_, AdditionalItemItemHolder> boundListener;
  private OnModelUnboundListener<VehicleProfileEpoxyModel_, AdditionalItemItemHolder> unboundListener;
  private OnModelVisibilityStateChangedListener<VehicleProfileEpoxyModel_, AdditionalItemItemHolder> visibilityStateChangedListener;
  private OnModelVisibilityChangedListener<VehicleProfileEpoxyModel_, AdditionalItemItemHolder> visibilityChangedListener;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Registering debug validation after adding stores the state that both bind checks compare
    // against.
    addWithDebugValidation(controller);
  }
  
  @Override
  public void handlePreBind(final EpoxyViewHolder epoxyHolder,
      final AdditionalItemItemHolder object, final int position) {
    // Fires before the holder is filled, catching changes made after addTo.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final AdditionalItemItemHolder object, final int position) {
    if (boundListener != null) {
      boundListener.onModelBound(this, object, position);
    }
    // Placed after the listener so a bound listener that changes vehicleProfileElement or
    // available triggers this message.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public VehicleProfileEpoxyModel_ onBind(
      OnModelBoundListener<VehicleProfileEpoxyModel_, AdditionalItemItemHolder> listener) {
    onMutation();
    this.boundListener = listener;
    return this;
  }

  @Override
  public void unbind(AdditionalItemItemHolder object) {
    super.unbind(object);
    if (unboundListener != null) {
      // Notified only after the parent unbind has run.
      unboundListener.onModelUnbound(this, object);
    }
  }

  @Override
  public VehicleProfileEpoxyModel_ onUnbind(
      OnModelUnboundListener<VehicleProfileEpoxyModel_, AdditionalItemItemHolder> listener) {
    onMutation();
    this.unboundListener = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      final AdditionalItemItemHolder object) {
    if (visibilityStateChangedListener != null) {
      // The listener fires before the parent here, unlike unbind where the parent goes first.
      visibilityStateChangedListener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public VehicleProfileEpoxyModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<VehicleProfileEpoxyModel_, AdditionalItemItemHolder> listener) {
    onMutation();
    this.visibilityStateChangedListener = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth,
      final AdditionalItemItemHolder object) {
    if (visibilityChangedListener != null) {
      visibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public VehicleProfileEpoxyModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<VehicleProfileEpoxyModel_, AdditionalItemItemHolder> listener) {
    onMutation();
    this.visibilityChangedListener = listener;
    return this;
  }

  @Override
  public VehicleProfileEpoxyModel_ onItemClick(
      Function1<? super VehicleProfileElement, Unit> onItemClick) {
    // onMutation precedes the write so the check sees the model before the callback changes.
    onMutation();
    super.setOnItemClick(onItemClick);
    return this;
  }

  /**
   * Returns whatever the parent currently holds, which after reset is the no-op callback rather
   * than null.
   */
  public Function1<? super VehicleProfileElement, Unit> onItemClick() {
    return super.getOnItemClick();
  }

  @Override
  public VehicleProfileEpoxyModel_ vehicleProfileElement(
      VehicleProfileElement vehicleProfileElement) {
    onMutation();
    // Assigned straight to the inherited field, so no parent setter logic runs for this property.
    this.vehicleProfileElement = vehicleProfileElement;
    return this;
  }

  public VehicleProfileElement vehicleProfileElement() {
    return vehicleProfileElement;
  }

  @Override
  public VehicleProfileEpoxyModel_ available(boolean available) {
    onMutation();
    // Goes through the parent setter, unlike vehicleProfileElement.
    super.setAvailable(available);
    return this;
  }

  /**
   * Reads the parent getter, so it reports false after reset.
   */
  public boolean available() {
    return super.getAvailable();
  }

  @Override
  public VehicleProfileEpoxyModel_ id(long id) {
    // The id, layout, span and show/hide overrides only forward to the parent and return this
    // typed as the subclass.
    super.id(id);
    return this;
  }

  @Override
  public VehicleProfileEpoxyModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public VehicleProfileEpoxyModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public VehicleProfileEpoxyModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public VehicleProfileEpoxyModel_ id(CharSequence key1, CharSequence... key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public VehicleProfileEpoxyModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public VehicleProfileEpoxyModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public VehicleProfileEpoxyModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public VehicleProfileEpoxyModel_ show() {
    super.show();
    return this;
  }

  @Override
  public VehicleProfileEpoxyModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public VehicleProfileEpoxyModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected AdditionalItemItemHolder createNewHolder() {
    // Every call builds a new AdditionalItemItemHolder.
    return new AdditionalItemItemHolder();
  }

  @Override
  public VehicleProfileEpoxyModel_ reset() {
    // Listener slots are cleared first, then the properties, then the parent, so nothing set on
    // this model survives a reset.
    boundListener = null;
    unboundListener = null;
    visibilityStateChangedListener = null;
    visibilityChangedListener = null;
    // Restores every property to its default before the parent reset: a no-op click callback, no
    // element, and available set to false.
    super.setOnItemClick(element -> Unit.INSTANCE);
    this.vehicleProfileElement = null;
    super.setAvailable(false);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof VehicleProfileEpoxyModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    VehicleProfileEpoxyModel_ that = (VehicleProfileEpoxyModel_) o;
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
    // The click callback counts only by presence: two models with different non-null lambdas are
    // equal, so replacing the lambda alone never causes a rebind; since reset installs a non-null
    // no-op, a reset model and one with a real callback match on this term.
    if ((getOnItemClick() == null) != (that.getOnItemClick() == null)) {
      return false;
    }
    // The element is compared with its own equals, null matching only null; any difference its
    // equals detects makes the models differ and Epoxy rebinds.
    if (vehicleProfileElement != null ? !vehicleProfileElement.equals(that.vehicleProfileElement) : that.vehicleProfileElement != null) {
      return false;
    }
    // A plain boolean comparison; true against false is enough to make the models differ.
    if (getAvailable() != that.getAvailable()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Seven terms follow the parent hash in the 31 chain, and only the element contributes its own
    // hashCode while the rest add 1 or 0; for example, a click callback set, a null element and
    // available true add 961 + 0 + 1 = 962 on top of the parent and listener part.
    result = 31 * result + (boundListener != null ? 1 : 0);
    result = 31 * result + (unboundListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (getOnItemClick() != null ? 1 : 0);
    result = 31 * result + (vehicleProfileElement != null ? vehicleProfileElement.hashCode() : 0);
    result = 31 * result + (getAvailable() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only the element and available are printed; listeners and the click callback are left out,
    // and the parent's text follows the closing brace.
    return "VehicleProfileEpoxyModel_{"
        + "vehicleProfileElement=" + vehicleProfileElement
        + ", available=" + getAvailable()
        + "}"
        + super.toString();
  }
}
