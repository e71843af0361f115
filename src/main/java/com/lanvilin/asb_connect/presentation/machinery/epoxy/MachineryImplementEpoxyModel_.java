/*
 * Holds the settings from MachineryImplementEpoxyModelBuilder on top of the base machinery
 * implement model, and adds four optional lifecycle listeners. Each setter calls onMutation before
 * it writes the field, so Epoxy's guard against changing a model after it was added to a
 * controller runs first. Bind, unbind and visibility events from the library pass through the
 * overrides here, which call the matching listener alongside the base behaviour. equals and
 * hashCode decide when Epoxy sees a row as changed, and addTo together with the bind hooks uses
 * that state to catch changes made after adding.
 */
package com.lanvilin.asb_connect.presentation.machinery.epoxy;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.asb_connect.presentation.machinery.MachineryVehicle;
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Representation of a {@link MachineryImplementEpoxyModel}
 */
public class MachineryImplementEpoxyModel_ extends MachineryImplementEpoxyModel implements GeneratedModel<MachineryImplementEpoxyModel.VehicleDetailsItemHolder>, MachineryImplementEpoxyModelBuilder {
  /**
   * Each of the four listeners stays null until set; every call site checks for null first, and
   * equals and hashCode look only at whether it is set.
   */
  private OnModelBoundListener<MachineryImplementEpoxyModel_, MachineryImplementEpoxyModel.VehicleDetailsItemHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<MachineryImplementEpoxyModel_, MachineryImplementEpoxyModel.VehicleDetailsItemHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<MachineryImplementEpoxyModel_, MachineryImplementEpoxyModel.VehicleDetailsItemHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<MachineryImplementEpoxyModel_, MachineryImplementEpoxyModel.VehicleDetailsItemHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the model's state at the moment it is added, which the pre- and post-bind checks
    // later compare against.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final MachineryImplementEpoxyModel.VehicleDetailsItemHolder object, final int position) {
    // Reports an error with this message if anything that feeds hashCode, such as vehicle or
    // isVehicleSelected, changed between addTo and this bind.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);

  }

  @Override
  public void handlePostBind(final MachineryImplementEpoxyModel.VehicleDetailsItemHolder object, int position) {
    // The bound listener runs before the check, so a listener that mutates this model is caught by
    // the check right after it.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public MachineryImplementEpoxyModel_ onBind(OnModelBoundListener<MachineryImplementEpoxyModel_, MachineryImplementEpoxyModel.VehicleDetailsItemHolder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(MachineryImplementEpoxyModel.VehicleDetailsItemHolder object) {
    // The base unbinds first and the listener is told afterwards, the reverse of the visibility
    // hooks below.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public MachineryImplementEpoxyModel_ onUnbind(OnModelUnboundListener<MachineryImplementEpoxyModel_, MachineryImplementEpoxyModel.VehicleDetailsItemHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, MachineryImplementEpoxyModel.VehicleDetailsItemHolder object) {
    // The listener is told before the base model handles the new state.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public MachineryImplementEpoxyModel_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<MachineryImplementEpoxyModel_, MachineryImplementEpoxyModel.VehicleDetailsItemHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, MachineryImplementEpoxyModel.VehicleDetailsItemHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public MachineryImplementEpoxyModel_ onVisibilityChanged(OnModelVisibilityChangedListener<MachineryImplementEpoxyModel_, MachineryImplementEpoxyModel.VehicleDetailsItemHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public MachineryImplementEpoxyModel_ vehicle(MachineryVehicle vehicle) {
    // Lets Epoxy reject the change when the model was already added to a controller, before the
    // field is overwritten.
    onMutation();
    this.vehicle = vehicle;
    return this;
  }

  public MachineryVehicle vehicle() {
    return vehicle;
  }

  @Override
  public MachineryImplementEpoxyModel_ isVehicleSelected(boolean isVehicleSelected) {
    onMutation();
    this.isVehicleSelected = isVehicleSelected;
    return this;
  }

  public boolean isVehicleSelected() {
    return isVehicleSelected;
  }

  @Override
  public MachineryImplementEpoxyModel_ onItemClick(
      Function1<? super VehicleDetailsEntity, Unit> onItemClick) {
    onMutation();
    // The callback is stored by the base model through its setter rather than in a field here, so
    // the matching getter below reads it back through the base too.
    super.setOnItemClick(onItemClick);
    return this;
  }

  public Function1<? super VehicleDetailsEntity, Unit> onItemClick() {
    return super.getOnItemClick();
  }

  @Override
  public MachineryImplementEpoxyModel_ onEdit(
      Function1<? super VehicleDetailsEntity, Unit> onEdit) {
    onMutation();
    super.setOnEdit(onEdit);
    return this;
  }

  public Function1<? super VehicleDetailsEntity, Unit> onEdit() {
    return super.getOnEdit();
  }

  @Override
  public MachineryImplementEpoxyModel_ onRemove(
      Function1<? super VehicleDetailsEntity, Unit> onRemove) {
    onMutation();
    super.setOnRemove(onRemove);
    return this;
  }

  public Function1<? super VehicleDetailsEntity, Unit> onRemove() {
    return super.getOnRemove();
  }

  /**
   * The id, layout and span overloads only forward to the base and narrow the return type so that
   * chains keep the concrete model type; unlike the setters above they call no onMutation here.
   */
  @Override
  public MachineryImplementEpoxyModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public MachineryImplementEpoxyModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public MachineryImplementEpoxyModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public MachineryImplementEpoxyModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public MachineryImplementEpoxyModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public MachineryImplementEpoxyModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public MachineryImplementEpoxyModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public MachineryImplementEpoxyModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public MachineryImplementEpoxyModel_ show() {
    // show and hide forward the same way and return this for chaining.
    super.show();
    return this;
  }

  @Override
  public MachineryImplementEpoxyModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public MachineryImplementEpoxyModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected MachineryImplementEpoxyModel.VehicleDetailsItemHolder createNewHolder() {
    // Gives each new view its own holder instance.
    return new MachineryImplementEpoxyModel.VehicleDetailsItemHolder();
  }

  @Override
  public MachineryImplementEpoxyModel_ reset() {
    // Every field goes back to its default: listeners to null, callbacks to no-ops, vehicle to
    // null, selection to false. The base then resets its own state.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.vehicle = null;
    this.isVehicleSelected = false;
    // Non-null no-ops rather than null, so a reset model compares equal to one whose callbacks are
    // set, because equals checks only whether callbacks exist.
    super.setOnItemClick(entity -> Unit.INSTANCE);
    super.setOnEdit(entity -> Unit.INSTANCE);
    super.setOnRemove(entity -> Unit.INSTANCE);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    // Uses instanceof, so a subclass can pass this check; super.equals then compares the base
    // model's own state.
    if (!(o instanceof MachineryImplementEpoxyModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    MachineryImplementEpoxyModel_ that = (MachineryImplementEpoxyModel_) o;
    // Listeners and callbacks are compared by presence only: two rows holding different lambdas
    // are equal, so passing a fresh lambda on each build does not by itself make the row differ.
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
    // The vehicle is compared by value through its own equals, with two nulls counted as equal.
    if (vehicle != null ? !vehicle.equals(that.vehicle) : that.vehicle != null) {
      return false;
    }
    if (isVehicleSelected != that.isVehicleSelected) {
      return false;
    }
    if ((getOnItemClick() == null) != (that.getOnItemClick() == null)) {
      return false;
    }
    if ((getOnEdit() == null) != (that.getOnEdit() == null)) {
      return false;
    }
    if ((getOnRemove() == null) != (that.getOnRemove() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each presence flag adds 0 or 1 after a multiply by 31, matching equals. Two models that
    // differ only in isVehicleSelected get hashes 31^3 = 29791 apart, since three more multiply
    // steps follow that term.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (vehicle != null ? vehicle.hashCode() : 0);
    result = 31 * result + (isVehicleSelected ? 1 : 0);
    result = 31 * result + (getOnItemClick() != null ? 1 : 0);
    result = 31 * result + (getOnEdit() != null ? 1 : 0);
    result = 31 * result + (getOnRemove() != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only the vehicle and the selection flag are printed, then the base model's own string;
    // listeners and callbacks are left out.
    return "MachineryImplementEpoxyModel_{" +
        "vehicle=" + vehicle +
        ", isVehicleSelected=" + isVehicleSelected +
        "}" + super.toString();
  }
}
