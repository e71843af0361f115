/*
 * Declares chainable setters for one device-list row: the name, icon resource, selected flag and
 * click handler, plus the usual id, layout, span and lifecycle-listener options. Each setter
 * returns the builder so calls can be strung together; SelectDeviceModel_ is the implementation
 * shown.
 */
package com.lanvilin.gps_guidance.ui.device_connection.bluetooth.adapter;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Builder-style setters for {@link SelectDeviceModel_}, as used by the Epoxy controllers.
 */
public interface SelectDeviceModelBuilder {
  SelectDeviceModelBuilder deviceName(String deviceName);

  SelectDeviceModelBuilder deviceIcon(int deviceIcon);

  SelectDeviceModelBuilder isSelected(boolean isSelected);

  /**
   * The listener gets the row's model and holder; the implementation wraps it as a
   * View.OnClickListener, and null clears the handler.
   */
  SelectDeviceModelBuilder onItemClick(OnModelClickListener<SelectDeviceModel_, SelectDeviceHolder> listener);

  SelectDeviceModelBuilder onItemClick(View.OnClickListener listener);

  SelectDeviceModelBuilder id(long id);

  /**
   * These id overloads build one id from several numbers or keys, for example a key plus a list
   * position.
   */
  SelectDeviceModelBuilder id(Number... number);

  SelectDeviceModelBuilder id(CharSequence key);

  SelectDeviceModelBuilder id(long id, long otherId);

  SelectDeviceModelBuilder id(CharSequence key, long id);

  SelectDeviceModelBuilder id(CharSequence key, CharSequence... otherKeys);

  SelectDeviceModelBuilder layout(int res);

  SelectDeviceModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  SelectDeviceModelBuilder onBind(OnModelBoundListener<SelectDeviceModel_, SelectDeviceHolder> listener);

  SelectDeviceModelBuilder onUnbind(OnModelUnboundListener<SelectDeviceModel_, SelectDeviceHolder> listener);

  SelectDeviceModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<SelectDeviceModel_, SelectDeviceHolder> listener);

  SelectDeviceModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<SelectDeviceModel_, SelectDeviceHolder> listener);
}
