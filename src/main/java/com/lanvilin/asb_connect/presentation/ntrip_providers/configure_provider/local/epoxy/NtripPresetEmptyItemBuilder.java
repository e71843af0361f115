/*
 * Lists the setters that NtripPresetEmptyItem_ implements, so model-building code can configure
 * the empty-state row through this type. The listener setters are typed to NtripPresetEmptyItem_
 * and its Holder, so callbacks receive the concrete model.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.local.epoxy;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Builder interface of the generated {@link NtripPresetEmptyItem_}: the calls the Kotlin model DSL makes.
 * Each returns the builder, so calls chain.
 */
public interface NtripPresetEmptyItemBuilder {
  /**
   * Each id overload sets the Epoxy model id, which the list uses to match this row across
   * rebuilds.
   */
  NtripPresetEmptyItemBuilder id(long id);

  NtripPresetEmptyItemBuilder id(long id1, long id2);

  NtripPresetEmptyItemBuilder id(CharSequence key);

  NtripPresetEmptyItemBuilder id(CharSequence key1, CharSequence... otherKeys);

  NtripPresetEmptyItemBuilder id(CharSequence key1, long id2);

  NtripPresetEmptyItemBuilder id(Number... ids);

  NtripPresetEmptyItemBuilder layout(int layoutRes);

  /**
   * The one attribute specific to this item. The implementation stores it through setMessageRes,
   * and it counts in equals and hashCode.
   */
  NtripPresetEmptyItemBuilder messageRes(int messageRes);

  NtripPresetEmptyItemBuilder onBind(OnModelBoundListener<NtripPresetEmptyItem_, NtripPresetEmptyItem.Holder> listener);

  NtripPresetEmptyItemBuilder onUnbind(OnModelUnboundListener<NtripPresetEmptyItem_, NtripPresetEmptyItem.Holder> listener);

  NtripPresetEmptyItemBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<NtripPresetEmptyItem_, NtripPresetEmptyItem.Holder> listener);

  NtripPresetEmptyItemBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<NtripPresetEmptyItem_, NtripPresetEmptyItem.Holder> listener);

  NtripPresetEmptyItemBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
