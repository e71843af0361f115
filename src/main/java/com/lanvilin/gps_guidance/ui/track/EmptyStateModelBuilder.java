/*
 * Declares the chainable setters an Epoxy controller uses to configure an empty-state row. Each
 * call returns the builder, so ids, layout, lifecycle listeners and span size can be set in one
 * expression before the model is added.
 */
package com.lanvilin.gps_guidance.ui.track;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public interface EmptyStateModelBuilder {
    EmptyStateModelBuilder id(long id);

    EmptyStateModelBuilder id(long id1, long id2);

    EmptyStateModelBuilder id(CharSequence id);

    EmptyStateModelBuilder id(CharSequence id, long id2);

    /**
     * Several id parts are folded into one model id. Models in the same controller need distinct
     * ids, so extra parts can separate rows that share a prefix.
     */
    EmptyStateModelBuilder id(CharSequence id, CharSequence... otherIds);

    EmptyStateModelBuilder id(Number... ids);

    /**
     * A layout resource given here replaces the model's default layout.
     */
    EmptyStateModelBuilder layout(int layoutRes);

    EmptyStateModelBuilder onBind(OnModelBoundListener<EmptyStateModel_, EmptyStateHolder> listener);

    EmptyStateModelBuilder onUnbind(OnModelUnboundListener<EmptyStateModel_, EmptyStateHolder> listener);

    EmptyStateModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<EmptyStateModel_, EmptyStateHolder> listener);

    EmptyStateModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<EmptyStateModel_, EmptyStateHolder> listener);

    /**
     * The callback decides how many grid columns this row spans when a grid layout manager is
     * used.
     */
    EmptyStateModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
