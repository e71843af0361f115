/*
 * Declares the chainable setters a controller uses to configure the simulation firmware row: id
 * overloads, layout, span size, and listeners for bind, unbind and visibility. Each method returns
 * the builder, so calls can be chained in any order. The listeners are typed to
 * SimulationFirmwareEpoxyModel_ and to FirmwareUpdateEpoxyModel's HeaderItemHolder, so this row
 * binds into the same holder as the firmware-update row.
 */
package com.lanvilin.asb_connect.presentation.dashboard.details.epoxy;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * A builder interface for generating {@link com.airbnb.epoxy.EpoxyModel} instances
 */
public interface SimulationFirmwareEpoxyModelBuilder {
  /**
   * The id overloads take numbers, strings or a mix of both, in the same forms as EpoxyModel.id.
   */
  SimulationFirmwareEpoxyModelBuilder id(long id);

  SimulationFirmwareEpoxyModelBuilder id(long key1, long key2);

  SimulationFirmwareEpoxyModelBuilder id(CharSequence key);

  SimulationFirmwareEpoxyModelBuilder id(CharSequence key1, CharSequence... key2);

  SimulationFirmwareEpoxyModelBuilder id(CharSequence key, long id);

  SimulationFirmwareEpoxyModelBuilder id(Number... ids);

  SimulationFirmwareEpoxyModelBuilder layout(int layoutRes);

  SimulationFirmwareEpoxyModelBuilder spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  SimulationFirmwareEpoxyModelBuilder onBind(
      OnModelBoundListener<SimulationFirmwareEpoxyModel_, FirmwareUpdateEpoxyModel.HeaderItemHolder> listener);

  SimulationFirmwareEpoxyModelBuilder onUnbind(
      OnModelUnboundListener<SimulationFirmwareEpoxyModel_, FirmwareUpdateEpoxyModel.HeaderItemHolder> listener);

  SimulationFirmwareEpoxyModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<SimulationFirmwareEpoxyModel_, FirmwareUpdateEpoxyModel.HeaderItemHolder> listener);

  SimulationFirmwareEpoxyModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<SimulationFirmwareEpoxyModel_, FirmwareUpdateEpoxyModel.HeaderItemHolder> listener);
}
