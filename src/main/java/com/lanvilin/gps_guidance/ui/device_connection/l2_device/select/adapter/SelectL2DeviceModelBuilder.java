/*
 * Fluent setter contract for a device selection row model: each method sets one property of
 * SelectL2DeviceModel_ and returns the builder so calls can chain. Besides the Epoxy id, layout,
 * listener and span options, it carries the device's id, IP and type strings and a row click
 * handler.
 */
package com.lanvilin.gps_guidance.ui.device_connection.l2_device.select.adapter;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public interface SelectL2DeviceModelBuilder {
  /**
   * The id overloads accept numbers, strings or a mix to identify the row.
   */
  SelectL2DeviceModelBuilder id(long id);

  SelectL2DeviceModelBuilder id(long id1, long id2);

  SelectL2DeviceModelBuilder id(CharSequence key);

  SelectL2DeviceModelBuilder id(CharSequence key, long id);

  SelectL2DeviceModelBuilder id(CharSequence key, CharSequence... otherKeys);

  SelectL2DeviceModelBuilder id(Number... ids);

  SelectL2DeviceModelBuilder layout(int layoutRes);

  SelectL2DeviceModelBuilder onBind(
      OnModelBoundListener<SelectL2DeviceModel_, SelectL2DeviceHolder> listener);

  SelectL2DeviceModelBuilder onUnbind(
      OnModelUnboundListener<SelectL2DeviceModel_, SelectL2DeviceHolder> listener);

  SelectL2DeviceModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<SelectL2DeviceModel_, SelectL2DeviceHolder> listener);

  SelectL2DeviceModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<SelectL2DeviceModel_, SelectL2DeviceHolder> listener);

  SelectL2DeviceModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  /**
   * The three device setters each take a single string for the matching row field.
   */
  SelectL2DeviceModelBuilder deviceId(String deviceId);

  SelectL2DeviceModelBuilder deviceIp(String deviceIp);

  SelectL2DeviceModelBuilder deviceType(String deviceType);

  SelectL2DeviceModelBuilder onRowClick(View.OnClickListener onRowClick);

  /**
   * This overload takes a listener that also receives the SelectL2DeviceModel_ and
   * SelectL2DeviceHolder, unlike the plain View.OnClickListener above.
   */
  SelectL2DeviceModelBuilder onRowClick(
      OnModelClickListener<SelectL2DeviceModel_, SelectL2DeviceHolder> onRowClick);
}
