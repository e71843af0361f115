/*
 * Declares the chainable setters a caller uses to configure a machinery implement row before it is
 * added to an Epoxy controller: its identity and layout, lifecycle listeners typed to the row's
 * view holder, the vehicle and its selected flag, and three callbacks that each receive a
 * VehicleDetailsEntity. Each setter returns the builder, so calls can be strung together, and
 * MachineryImplementEpoxyModel_ implements every one of them.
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
 * Builder interface used to set attributes on {@link MachineryImplementEpoxyModel_} models.
 */
public interface MachineryImplementEpoxyModelBuilder {
  /**
   * Every id overload sets the same model id, which is the key Epoxy uses to match rows across
   * rebuilds, so two rows given the same id are treated as one item.
   */
  MachineryImplementEpoxyModelBuilder id(long id);

  MachineryImplementEpoxyModelBuilder id(long id1, long id2);

  MachineryImplementEpoxyModelBuilder id(CharSequence key);

  MachineryImplementEpoxyModelBuilder id(CharSequence key, long id);

  /**
   * Several keys or numbers are combined into one id, for when no single value is unique on its
   * own.
   */
  MachineryImplementEpoxyModelBuilder id(CharSequence key, CharSequence... otherKeys);

  MachineryImplementEpoxyModelBuilder id(Number... otherIds);

  MachineryImplementEpoxyModelBuilder layout(int layoutRes);

  MachineryImplementEpoxyModelBuilder onBind(OnModelBoundListener<MachineryImplementEpoxyModel_, MachineryImplementEpoxyModel.VehicleDetailsItemHolder> listener);

  MachineryImplementEpoxyModelBuilder onUnbind(OnModelUnboundListener<MachineryImplementEpoxyModel_, MachineryImplementEpoxyModel.VehicleDetailsItemHolder> listener);

  MachineryImplementEpoxyModelBuilder onVisibilityStateChanged(
          OnModelVisibilityStateChangedListener<MachineryImplementEpoxyModel_, MachineryImplementEpoxyModel.VehicleDetailsItemHolder> listener);

  MachineryImplementEpoxyModelBuilder onVisibilityChanged(
          OnModelVisibilityChangedListener<MachineryImplementEpoxyModel_, MachineryImplementEpoxyModel.VehicleDetailsItemHolder> listener);

  MachineryImplementEpoxyModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  MachineryImplementEpoxyModelBuilder vehicle(MachineryVehicle vehicle);

  /**
   * Unlike the callbacks below, this flag is compared by value in the model's equals, so changing
   * it makes the row count as changed.
   */
  MachineryImplementEpoxyModelBuilder isVehicleSelected(boolean isVehicleSelected);

  /**
   * The callbacks are told which entity they fire for, and only whether each one is set affects
   * equality, not which function it is.
   */
  MachineryImplementEpoxyModelBuilder onItemClick(Function1<? super VehicleDetailsEntity, Unit> onItemClick);

  MachineryImplementEpoxyModelBuilder onEdit(Function1<? super VehicleDetailsEntity, Unit> onEdit);

  MachineryImplementEpoxyModelBuilder onRemove(Function1<? super VehicleDetailsEntity, Unit> onRemove);
}
