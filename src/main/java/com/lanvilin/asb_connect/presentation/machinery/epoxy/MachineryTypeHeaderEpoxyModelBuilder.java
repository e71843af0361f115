/*
 * Declares the chainable setters for a header row in the machinery list. It offers the same id,
 * layout, lifecycle-listener and span options as the implement row, plus a titleRes value.
 * Listeners are typed to MachineryTypeHeaderEpoxyModel_ and its Holder, and each setter returns
 * the builder for chaining.
 */
package com.lanvilin.asb_connect.presentation.machinery.epoxy;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Builder interface used to set attributes on {@link MachineryTypeHeaderEpoxyModel_} models.
 */
public interface MachineryTypeHeaderEpoxyModelBuilder {
  MachineryTypeHeaderEpoxyModelBuilder id(long id);

  MachineryTypeHeaderEpoxyModelBuilder id(long id1, long id2);

  MachineryTypeHeaderEpoxyModelBuilder id(CharSequence key);

  MachineryTypeHeaderEpoxyModelBuilder id(CharSequence key, long id);

  MachineryTypeHeaderEpoxyModelBuilder id(CharSequence key, CharSequence... otherKeys);

  /**
   * As with the other overloads, several numbers combine into a single id, which should stay the
   * same for a given header across rebuilds so Epoxy matches it.
   */
  MachineryTypeHeaderEpoxyModelBuilder id(Number... otherIds);

  MachineryTypeHeaderEpoxyModelBuilder layout(int layoutRes);

  MachineryTypeHeaderEpoxyModelBuilder onBind(OnModelBoundListener<MachineryTypeHeaderEpoxyModel_, MachineryTypeHeaderEpoxyModel.Holder> listener);

  MachineryTypeHeaderEpoxyModelBuilder onUnbind(OnModelUnboundListener<MachineryTypeHeaderEpoxyModel_, MachineryTypeHeaderEpoxyModel.Holder> listener);

  MachineryTypeHeaderEpoxyModelBuilder onVisibilityStateChanged(
          OnModelVisibilityStateChangedListener<MachineryTypeHeaderEpoxyModel_, MachineryTypeHeaderEpoxyModel.Holder> listener);

  MachineryTypeHeaderEpoxyModelBuilder onVisibilityChanged(
          OnModelVisibilityChangedListener<MachineryTypeHeaderEpoxyModel_, MachineryTypeHeaderEpoxyModel.Holder> listener);

  /**
   * Lets a header span a different number of grid columns than other rows; the callback receives
   * the total span count, the position and the item count.
   */
  MachineryTypeHeaderEpoxyModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  /**
   * The only header-specific setting; every other method here mirrors
   * MachineryImplementEpoxyModelBuilder.
   */
  MachineryTypeHeaderEpoxyModelBuilder titleRes(int titleRes);
}
