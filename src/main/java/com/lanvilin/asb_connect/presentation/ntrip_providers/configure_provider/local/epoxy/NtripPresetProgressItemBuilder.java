/*
 * Lists the setters that NtripPresetProgressItem_ implements, so model-building code can configure
 * the loading row through this type. Unlike the empty item, it has no attribute setter, only ids,
 * layout, span size and listeners.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.local.epoxy;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Builder interface of the generated {@link NtripPresetProgressItem_}: the calls the Kotlin model DSL makes.
 * Each returns the builder, so calls chain.
 */
public interface NtripPresetProgressItemBuilder {
  /**
   * The id overloads differ only in how the key is given. Each sets the Epoxy model id that
   * matches this row across list rebuilds.
   */
  NtripPresetProgressItemBuilder id(long id);

  NtripPresetProgressItemBuilder id(long id1, long id2);

  NtripPresetProgressItemBuilder id(CharSequence key);

  NtripPresetProgressItemBuilder id(CharSequence key1, CharSequence... otherKeys);

  NtripPresetProgressItemBuilder id(CharSequence key1, long id2);

  NtripPresetProgressItemBuilder id(Number... ids);

  NtripPresetProgressItemBuilder layout(int layoutRes);

  /**
   * The listener types name NtripPresetProgressItem_ and its Holder, so callbacks get the concrete
   * model.
   */
  NtripPresetProgressItemBuilder onBind(OnModelBoundListener<NtripPresetProgressItem_, NtripPresetProgressItem.Holder> listener);

  NtripPresetProgressItemBuilder onUnbind(OnModelUnboundListener<NtripPresetProgressItem_, NtripPresetProgressItem.Holder> listener);

  NtripPresetProgressItemBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<NtripPresetProgressItem_, NtripPresetProgressItem.Holder> listener);

  NtripPresetProgressItemBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<NtripPresetProgressItem_, NtripPresetProgressItem.Holder> listener);

  NtripPresetProgressItemBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
