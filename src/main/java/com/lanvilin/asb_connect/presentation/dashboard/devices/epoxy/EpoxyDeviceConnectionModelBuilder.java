/*
 * Declares the chained setters that configure a device-connection list item before it is added to
 * an Epoxy controller. They cover identity, layout, lifecycle and visibility listeners, the device
 * data, click handlers, the selection flag, the display mode and the grid span. Each setter
 * returns the builder, so calls can be strung together, and EpoxyDeviceConnectionModel_ implements
 * it.
 */
package com.lanvilin.asb_connect.presentation.dashboard.devices.epoxy;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.asb_connect.presentation.dashboard.devices.SelectedDeviceClickListener;
import com.lanvilin.asb_connect.presentation.dashboard.model.DeviceDashboardModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface EpoxyDeviceConnectionModelBuilder {
  /**
   * The id overloads build the item's identity from one or more numbers or character sequences,
   * and a controller uses it to match an item across rebuilds.
   */
  EpoxyDeviceConnectionModelBuilder id(long id);

  EpoxyDeviceConnectionModelBuilder id(long id1, long id2);

  EpoxyDeviceConnectionModelBuilder id(CharSequence id);

  EpoxyDeviceConnectionModelBuilder id(CharSequence id1, CharSequence... otherIds);

  EpoxyDeviceConnectionModelBuilder id(Number... ids);

  EpoxyDeviceConnectionModelBuilder id(CharSequence id, long id1);

  EpoxyDeviceConnectionModelBuilder layout(int layoutRes);

  /**
   * The four lifecycle listeners receive the concrete model type and its DeviceItemHolder, so a
   * callback can read the model's values without casting.
   */
  EpoxyDeviceConnectionModelBuilder onBind(
      OnModelBoundListener<EpoxyDeviceConnectionModel_, EpoxyDeviceConnectionModel.DeviceItemHolder> listener
      );

  EpoxyDeviceConnectionModelBuilder onUnbind(
      OnModelUnboundListener<EpoxyDeviceConnectionModel_, EpoxyDeviceConnectionModel.DeviceItemHolder> listener
      );

  EpoxyDeviceConnectionModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<EpoxyDeviceConnectionModel_, EpoxyDeviceConnectionModel.DeviceItemHolder> listener
      );

  EpoxyDeviceConnectionModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<EpoxyDeviceConnectionModel_, EpoxyDeviceConnectionModel.DeviceItemHolder> listener
      );

  EpoxyDeviceConnectionModelBuilder deviceDetails(DeviceDashboardModel deviceDetails);

  EpoxyDeviceConnectionModelBuilder onItemClick(Function1<? super DeviceDashboardModel, Unit> onItemClick);

  EpoxyDeviceConnectionModelBuilder selectedDeviceClickListener(
      SelectedDeviceClickListener selectedDeviceClickListener);

  /**
   * The implementing class compares selected and mode by value when it decides whether an item
   * changed.
   */
  EpoxyDeviceConnectionModelBuilder selected(boolean selected);

  EpoxyDeviceConnectionModelBuilder mode(EpoxyDeviceConnectionModel.Mode mode);

  EpoxyDeviceConnectionModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
