/*
 * Declares the chainable setters for one autosteer list row model, covering ids, layout, bind,
 * unbind and visibility listeners, span size, the ssid text and its click handler. Each setter
 * returns the builder. SelectAutosteerModel_ implements it.
 */
package com.lanvilin.gps_guidance.ui.device_connection.autosteer.select.adapter;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Base interface to allow for chaining calls to the base setters.
 */
public interface SelectAutosteerModelBuilder {

  /**
   * The id overloads take a long, two longs, a text key, a key with a long, several keys, or
   * several numbers.
   */
  SelectAutosteerModelBuilder id(long id);

  SelectAutosteerModelBuilder id(long id, long id2);

  SelectAutosteerModelBuilder id(CharSequence key);

  SelectAutosteerModelBuilder id(CharSequence key, long id);

  SelectAutosteerModelBuilder id(CharSequence key, CharSequence... otherKeys);

  SelectAutosteerModelBuilder id(Number... ids);

  SelectAutosteerModelBuilder layout(int layoutRes);

  /**
   * Typed to SelectAutosteerModel_ and AutosteerHolder, so listeners receive the concrete model
   * and holder.
   */
  SelectAutosteerModelBuilder onBind(OnModelBoundListener<SelectAutosteerModel_, AutosteerHolder> listener);

  SelectAutosteerModelBuilder onUnbind(OnModelUnboundListener<SelectAutosteerModel_, AutosteerHolder> listener);

  SelectAutosteerModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<SelectAutosteerModel_, AutosteerHolder> listener);

  SelectAutosteerModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<SelectAutosteerModel_, AutosteerHolder> listener);

  SelectAutosteerModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  SelectAutosteerModelBuilder ssid(String ssid);

  /**
   * This overload receives the model and holder with each click; the next one takes a plain
   * View.OnClickListener.
   */
  SelectAutosteerModelBuilder onSsidClick(OnModelClickListener<SelectAutosteerModel_, AutosteerHolder> listener);

  SelectAutosteerModelBuilder onSsidClick(View.OnClickListener listener);
}
