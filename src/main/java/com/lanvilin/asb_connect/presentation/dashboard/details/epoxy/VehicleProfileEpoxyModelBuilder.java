/*
 * Declares the chainable configuration surface for VehicleProfileEpoxyModel_, where every setter
 * returns the builder so calls can be chained; the bind, unbind and visibility listeners are typed
 * to that model and AdditionalItemItemHolder.
 */
package com.lanvilin.asb_connect.presentation.dashboard.details.epoxy;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.asb_connect.presentation.dashboard.model.VehicleProfileElement;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface VehicleProfileEpoxyModelBuilder {
  VehicleProfileEpoxyModelBuilder onBind(
      OnModelBoundListener<VehicleProfileEpoxyModel_, AdditionalItemItemHolder> listener);

  VehicleProfileEpoxyModelBuilder onUnbind(
      OnModelUnboundListener<VehicleProfileEpoxyModel_, AdditionalItemItemHolder> listener);

  VehicleProfileEpoxyModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<VehicleProfileEpoxyModel_, AdditionalItemItemHolder> listener);

  VehicleProfileEpoxyModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<VehicleProfileEpoxyModel_, AdditionalItemItemHolder> listener);

  /**
   * The click callback receives the VehicleProfileElement and returns Kotlin Unit, so a Kotlin
   * lambda can be passed directly.
   */
  VehicleProfileEpoxyModelBuilder onItemClick(
      Function1<? super VehicleProfileElement, Unit> onItemClick);

  VehicleProfileEpoxyModelBuilder vehicleProfileElement(
      VehicleProfileElement vehicleProfileElement);

  VehicleProfileEpoxyModelBuilder available(boolean available);

  /**
   * The id overloads give several ways to key the model; a key that stays stable per item lets
   * Epoxy match models across rebuilds.
   */
  VehicleProfileEpoxyModelBuilder id(long id);

  VehicleProfileEpoxyModelBuilder id(long id1, long id2);

  VehicleProfileEpoxyModelBuilder id(CharSequence key);

  VehicleProfileEpoxyModelBuilder id(CharSequence key1, CharSequence... key2);

  VehicleProfileEpoxyModelBuilder id(CharSequence key, long id);

  VehicleProfileEpoxyModelBuilder id(Number... ids);

  /**
   * layout and spanSizeOverride expose the parent's layout resource and grid span settings.
   */
  VehicleProfileEpoxyModelBuilder layout(int layoutRes);

  VehicleProfileEpoxyModelBuilder spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
