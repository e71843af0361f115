/*
 * Lists the chainable setters used to configure a vehicle row model: three callbacks that receive
 * a VehicleDetailsEntity, the vehicle data, selection and permission flags, and the Epoxy id,
 * layout, listener and span options. Every method returns the builder, so a row can be configured
 * in one chained expression.
 */
package com.lanvilin.asb_connect.presentation.machinery.epoxy;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.asb_connect.presentation.machinery.MachineryVehicle;
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A builder interface to set attributes on a {@link MachineryVehicleEpoxyModel}
 */
public interface MachineryVehicleEpoxyModelBuilder {
  /**
   * Takes a Kotlin function from VehicleDetailsEntity to Unit; the wildcard lets a function that
   * accepts a supertype of the entity be passed.
   */
  MachineryVehicleEpoxyModelBuilder onEdit(Function1<? super VehicleDetailsEntity, Unit> onEdit);

  MachineryVehicleEpoxyModelBuilder onRemove(
      Function1<? super VehicleDetailsEntity, Unit> onRemove);

  MachineryVehicleEpoxyModelBuilder onItemClick(
      Function1<? super VehicleDetailsEntity, Unit> onItemClick);

  /**
   * The vehicle is passed as a MachineryVehicle, while the three callbacks receive a
   * VehicleDetailsEntity.
   */
  MachineryVehicleEpoxyModelBuilder vehicle(MachineryVehicle vehicle);

  /**
   * The setter name differs from its parameter name, selected.
   */
  MachineryVehicleEpoxyModelBuilder isVehicleSelected(boolean selected);

  MachineryVehicleEpoxyModelBuilder editAllowed(boolean editAllowed);

  MachineryVehicleEpoxyModelBuilder deleteAllowed(boolean deleteAllowed);

  /**
   * Like the other boolean setters, this takes a plain flag with no extra data.
   */
  MachineryVehicleEpoxyModelBuilder showCalibrationGroup(boolean showCalibrationGroup);

  /**
   * Listener types are bound to the concrete model class and the VehicleDetailsItemHolder, so
   * callbacks receive both without casting.
   */
  MachineryVehicleEpoxyModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<MachineryVehicleEpoxyModel_, MachineryVehicleEpoxyModel.VehicleDetailsItemHolder> listener);

  MachineryVehicleEpoxyModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<MachineryVehicleEpoxyModel_, MachineryVehicleEpoxyModel.VehicleDetailsItemHolder> listener);

  /**
   * The id overloads accept numbers, strings or a mix of the two, so a row can be keyed either by
   * a numeric id or by a string key plus a number.
   */
  MachineryVehicleEpoxyModelBuilder id(long id);

  MachineryVehicleEpoxyModelBuilder id(long id1, long id2);

  MachineryVehicleEpoxyModelBuilder id(CharSequence key);

  MachineryVehicleEpoxyModelBuilder id(CharSequence key1, long id2);

  MachineryVehicleEpoxyModelBuilder id(CharSequence key1, CharSequence... key2);

  MachineryVehicleEpoxyModelBuilder id(Number... ids);

  /**
   * Takes a layout resource id as a plain int.
   */
  MachineryVehicleEpoxyModelBuilder layout(int layoutRes);

  /**
   * Bind and unbind listeners receive the concrete model and its VehicleDetailsItemHolder.
   */
  MachineryVehicleEpoxyModelBuilder onBind(
      OnModelBoundListener<MachineryVehicleEpoxyModel_, MachineryVehicleEpoxyModel.VehicleDetailsItemHolder> listener);

  MachineryVehicleEpoxyModelBuilder onUnbind(
      OnModelUnboundListener<MachineryVehicleEpoxyModel_, MachineryVehicleEpoxyModel.VehicleDetailsItemHolder> listener);

  /**
   * Takes a callback that sets how many grid columns the row spans.
   */
  MachineryVehicleEpoxyModelBuilder spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
