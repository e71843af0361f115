/*
 * Declares the chainable calls for building a firmware update row: identity, layout, the
 * EspFirmwareUpdateEntity to show, a click callback, and lifecycle listeners typed with
 * FirmwareUpdateEpoxyModel_ and its HeaderItemHolder.
 */
package com.lanvilin.asb_connect.presentation.dashboard.details.epoxy;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import com.lanvilin.domain.entity.firmware.EspFirmwareEntity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Builder interface of the generated {@link FirmwareUpdateEpoxyModel_}: the calls the Kotlin model DSL makes.
 * Each returns the builder, so calls chain.
 */
public interface FirmwareUpdateEpoxyModelBuilder {
  /**
   * The id overloads set the row's identity for diffing; the same values must be given across
   * rebuilds for the row to be matched with its earlier version.
   */
  FirmwareUpdateEpoxyModelBuilder id(long id);

  FirmwareUpdateEpoxyModelBuilder id(long id1, long id2);

  FirmwareUpdateEpoxyModelBuilder id(CharSequence key);

  FirmwareUpdateEpoxyModelBuilder id(CharSequence key1, CharSequence... otherKeys);

  FirmwareUpdateEpoxyModelBuilder id(CharSequence key1, long id2);

  FirmwareUpdateEpoxyModelBuilder id(Number... ids);

  FirmwareUpdateEpoxyModelBuilder layout(int layoutRes);

  FirmwareUpdateEpoxyModelBuilder powerSteerVersionEntity(EspFirmwareEntity.EspFirmwareUpdateEntity powerSteerVersionEntity);

  /**
   * Function1 returning Unit is the Java form of a Kotlin (EspFirmwareUpdateEntity) -> Unit
   * lambda; the ? super bound also accepts handlers that take a supertype.
   */
  FirmwareUpdateEpoxyModelBuilder onItemClick(Function1<? super EspFirmwareEntity.EspFirmwareUpdateEntity, Unit> onItemClick);

  /**
   * Listener types name FirmwareUpdateEpoxyModel_ rather than this interface, so callbacks receive
   * the concrete model.
   */
  FirmwareUpdateEpoxyModelBuilder onBind(OnModelBoundListener<FirmwareUpdateEpoxyModel_, FirmwareUpdateEpoxyModel.HeaderItemHolder> listener);

  FirmwareUpdateEpoxyModelBuilder onUnbind(OnModelUnboundListener<FirmwareUpdateEpoxyModel_, FirmwareUpdateEpoxyModel.HeaderItemHolder> listener);

  FirmwareUpdateEpoxyModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<FirmwareUpdateEpoxyModel_, FirmwareUpdateEpoxyModel.HeaderItemHolder> listener);

  FirmwareUpdateEpoxyModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<FirmwareUpdateEpoxyModel_, FirmwareUpdateEpoxyModel.HeaderItemHolder> listener);

  /**
   * Like every call here, returns the builder so it can be chained with the others.
   */
  FirmwareUpdateEpoxyModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
