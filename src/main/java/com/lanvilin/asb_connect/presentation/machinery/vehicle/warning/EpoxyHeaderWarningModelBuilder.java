/*
 * Declares the chaining calls used to configure the warning header row. The header has no
 * attributes of its own, so the interface offers only keys, layout, the four listener setters and
 * span size. Each call returns the builder.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.warning;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Builder interface of the generated {@link EpoxyHeaderWarningModel_}: the calls the Kotlin model DSL makes.
 * Each returns the builder, so calls chain.
 */
public interface EpoxyHeaderWarningModelBuilder {
  /**
   * The id overloads all set the key that tells rows apart; they differ only in what kind of key
   * they accept.
   */
  EpoxyHeaderWarningModelBuilder id(long id);

  EpoxyHeaderWarningModelBuilder id(long id1, long id2);

  EpoxyHeaderWarningModelBuilder id(CharSequence key);

  EpoxyHeaderWarningModelBuilder id(CharSequence key1, CharSequence... otherKeys);

  EpoxyHeaderWarningModelBuilder id(CharSequence key1, long id2);

  EpoxyHeaderWarningModelBuilder id(Number... ids);

  /**
   * Layout resource, kept by the base model.
   */
  EpoxyHeaderWarningModelBuilder layout(int layoutRes);

  /**
   * Listener types are tied to the generated model and its ItemHolder.
   */
  EpoxyHeaderWarningModelBuilder onBind(OnModelBoundListener<EpoxyHeaderWarningModel_, EpoxyHeaderWarningModel.ItemHolder> listener);

  EpoxyHeaderWarningModelBuilder onUnbind(OnModelUnboundListener<EpoxyHeaderWarningModel_, EpoxyHeaderWarningModel.ItemHolder> listener);

  EpoxyHeaderWarningModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<EpoxyHeaderWarningModel_, EpoxyHeaderWarningModel.ItemHolder> listener);

  EpoxyHeaderWarningModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<EpoxyHeaderWarningModel_, EpoxyHeaderWarningModel.ItemHolder> listener);

  /**
   * Passed on to the base model unchanged.
   */
  EpoxyHeaderWarningModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
