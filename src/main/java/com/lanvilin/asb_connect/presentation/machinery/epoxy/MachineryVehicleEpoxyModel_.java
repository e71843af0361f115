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
 * A sub class of {@link MachineryVehicleEpoxyModel} that uses Epoxy's generated code to
 * implement
 * setters and more for fields defined in a parent class.
 * <p>
 * This class is generated, do not edit.
 */
public class MachineryVehicleEpoxyModel_ extends MachineryVehicleEpoxyModel
    implements GeneratedModel<MachineryVehicleEpoxyModel.VehicleDetailsItemHolder>, MachineryVehicleEpoxyModelBuilder {
  private OnModelBoundListener<MachineryVehicleEpoxyModel_, MachineryVehicleEpoxyModel.VehicleDetailsItemHolder> boundListener;
  private OnModelUnboundListener<MachineryVehicleEpoxyModel_, MachineryVehicleEpoxyModel.VehicleDetailsItemHolder> unboundListener;
  private OnModelVisibilityStateChangedListener<MachineryVehicleEpoxyModel_, MachineryVehicleEpoxyModel.VehicleDetailsItemHolder> visibilityStateChangedListener;
  private OnModelVisibilityChangedListener<MachineryVehicleEpoxyModel_, MachineryVehicleEpoxyModel.VehicleDetailsItemHolder> visibilityChangedListener;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      MachineryVehicleEpoxyModel.VehicleDetailsItemHolder object, final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final MachineryVehicleEpoxyModel.VehicleDetailsItemHolder object,
      int position) {
    if (boundListener != null) {
      boundListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public MachineryVehicleEpoxyModel_ onBind(
      OnModelBoundListener<MachineryVehicleEpoxyModel_, MachineryVehicleEpoxyModel.VehicleDetailsItemHolder> listener
      ) {
    onMutation();
    this.boundListener = listener;
    return this;
  }

  @Override
  public void unbind(MachineryVehicleEpoxyModel.VehicleDetailsItemHolder object) {
    super.unbind(object);
    if (unboundListener != null) {
      unboundListener.onModelUnbound(this, object);
    }
  }

  @Override
  public MachineryVehicleEpoxyModel_ onUnbind(
      OnModelUnboundListener<MachineryVehicleEpoxyModel_, MachineryVehicleEpoxyModel.VehicleDetailsItemHolder> listener) {
    onMutation();
    this.unboundListener = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      MachineryVehicleEpoxyModel.VehicleDetailsItemHolder object) {
    if (visibilityStateChangedListener != null) {
      visibilityStateChangedListener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public MachineryVehicleEpoxyModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<MachineryVehicleEpoxyModel_, MachineryVehicleEpoxyModel.VehicleDetailsItemHolder> listener
      ) {
    onMutation();
    this.visibilityStateChangedListener = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, MachineryVehicleEpoxyModel.VehicleDetailsItemHolder object) {
    if (visibilityChangedListener != null) {
      visibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public MachineryVehicleEpoxyModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<MachineryVehicleEpoxyModel_, MachineryVehicleEpoxyModel.VehicleDetailsItemHolder> listener
      ) {
    onMutation();
    this.visibilityChangedListener = listener;
    return this;
  }

  @Override
  public MachineryVehicleEpoxyModel_ vehicle(MachineryVehicle vehicle) {
    onMutation();
    this.vehicle = vehicle;
    return this;
  }

  public MachineryVehicle vehicle() {
    return vehicle;
  }

  @Override
  public MachineryVehicleEpoxyModel_ isVehicleSelected(boolean isVehicleSelected) {
    onMutation();
    this.isVehicleSelected = isVehicleSelected;
    return this;
  }

  public boolean isVehicleSelected() {
    return isVehicleSelected;
  }

  @Override
  public MachineryVehicleEpoxyModel_ onItemClick(
      Function1<? super VehicleDetailsEntity, Unit> onItemClick) {
    onMutation();
    super.setOnItemClick(onItemClick);
    return this;
  }

  public Function1<? super VehicleDetailsEntity, Unit> onItemClick() {
    return super.getOnItemClick();
  }

  @Override
  public MachineryVehicleEpoxyModel_ onEdit(Function1<? super VehicleDetailsEntity, Unit> onEdit) {
    onMutation();
    super.setOnEdit(onEdit);
    return this;
  }

  public Function1<? super VehicleDetailsEntity, Unit> onEdit() {
    return super.getOnEdit();
  }

  @Override
  public MachineryVehicleEpoxyModel_ onRemove(
      Function1<? super VehicleDetailsEntity, Unit> onRemove) {
    onMutation();
    super.setOnRemove(onRemove);
    return this;
  }

  public Function1<? super VehicleDetailsEntity, Unit> onRemove() {
    return super.getOnRemove();
  }

  @Override
  public MachineryVehicleEpoxyModel_ deleteAllowed(boolean deleteAllowed) {
    onMutation();
    super.setDeleteAllowed(deleteAllowed);
    return this;
  }

  public boolean deleteAllowed() {
    return super.getDeleteAllowed();
  }

  @Override
  public MachineryVehicleEpoxyModel_ editAllowed(boolean editAllowed) {
    onMutation();
    super.setEditAllowed(editAllowed);
    return this;
  }

  public boolean editAllowed() {
    return super.getEditAllowed();
  }

  @Override
  public MachineryVehicleEpoxyModel_ showCalibrationGroup(boolean showCalibrationGroup) {
    onMutation();
    super.setShowCalibrationGroup(showCalibrationGroup);
    return this;
  }

  public boolean showCalibrationGroup() {
    return super.getShowCalibrationGroup();
  }

  @Override
  public MachineryVehicleEpoxyModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public MachineryVehicleEpoxyModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public MachineryVehicleEpoxyModel_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public MachineryVehicleEpoxyModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public MachineryVehicleEpoxyModel_ id(CharSequence key1, CharSequence... keys6) {
    super.id(key1, keys6);
    return this;
  }

  @Override
  public MachineryVehicleEpoxyModel_ id(CharSequence key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public MachineryVehicleEpoxyModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public MachineryVehicleEpoxyModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public MachineryVehicleEpoxyModel_ show() {
    super.show();
    return this;
  }

  @Override
  public MachineryVehicleEpoxyModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public MachineryVehicleEpoxyModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected MachineryVehicleEpoxyModel.VehicleDetailsItemHolder createNewHolder() {
    return new MachineryVehicleEpoxyModel.VehicleDetailsItemHolder();
  }

  @Override
  public MachineryVehicleEpoxyModel_ reset() {
    boundListener = null;
    unboundListener = null;
    visibilityStateChangedListener = null;
    visibilityChangedListener = null;
    this.vehicle = null;
    this.isVehicleSelected = false;
    super.setOnItemClick(entity -> Unit.INSTANCE);
    super.setOnEdit(entity -> Unit.INSTANCE);
    super.setOnRemove(entity -> Unit.INSTANCE);
    super.setDeleteAllowed(false);
    super.setEditAllowed(false);
    super.setShowCalibrationGroup(false);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof MachineryVehicleEpoxyModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    MachineryVehicleEpoxyModel_ that = (MachineryVehicleEpoxyModel_) o;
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
    if (getDeleteAllowed() != that.getDeleteAllowed()) {
      return false;
    }
    if (getEditAllowed() != that.getEditAllowed()) {
      return false;
    }
    if (getShowCalibrationGroup() != that.getShowCalibrationGroup()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (boundListener != null ? 1 : 0);
    result = 31 * result + (unboundListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (vehicle != null ? vehicle.hashCode() : 0);
    result = 31 * result + (isVehicleSelected ? 1 : 0);
    result = 31 * result + (getOnItemClick() != null ? 1 : 0);
    result = 31 * result + (getOnEdit() != null ? 1 : 0);
    result = 31 * result + (getOnRemove() != null ? 1 : 0);
    result = 31 * result + (getDeleteAllowed() ? 1 : 0);
    result = 31 * result + (getEditAllowed() ? 1 : 0);
    result = 31 * result + (getShowCalibrationGroup() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "MachineryVehicleEpoxyModel_{"
        + "vehicle=" + vehicle
        + ", isVehicleSelected=" + isVehicleSelected
        + ", deleteAllowed=" + getDeleteAllowed()
        + ", editAllowed=" + getEditAllowed()
        + ", showCalibrationGroup=" + getShowCalibrationGroup()
        + "}"
        + super.toString();
  }
}
