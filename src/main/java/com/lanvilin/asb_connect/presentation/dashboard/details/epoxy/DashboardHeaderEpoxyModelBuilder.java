/*
 * Declares the chaining setters a caller uses to configure a dashboard header model: ids, layout,
 * two integer properties, lifecycle and visibility listeners, and span size. Each method returns
 * the builder, so calls can be chained.
 */
package com.lanvilin.asb_connect.presentation.dashboard.details.epoxy;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * A builder interface to generate {@link DashboardHeaderEpoxyModel_} instances.
 */
public interface DashboardHeaderEpoxyModelBuilder {

    /**
     * The id overloads mirror the base model's id forms; the call chain continues on the builder,
     * not on the concrete model.
     */
    DashboardHeaderEpoxyModelBuilder id(long id);

    DashboardHeaderEpoxyModelBuilder id(long id1, long id2);

    DashboardHeaderEpoxyModelBuilder id(CharSequence key);

    DashboardHeaderEpoxyModelBuilder id(CharSequence key1, CharSequence... key2);

    DashboardHeaderEpoxyModelBuilder id(CharSequence key1, long key2);

    DashboardHeaderEpoxyModelBuilder id(Number... key);

    DashboardHeaderEpoxyModelBuilder layout(int layoutRes);

    /**
     * textId and iconId are the only properties specific to this model; both take plain ints.
     */
    DashboardHeaderEpoxyModelBuilder textId(int textId);

    DashboardHeaderEpoxyModelBuilder iconId(int iconId);

    /**
     * The listener is typed to the generated model and its HeaderItemHolder, so a callback
     * receives both without casting.
     */
    DashboardHeaderEpoxyModelBuilder onBind(
            OnModelBoundListener<DashboardHeaderEpoxyModel_, DashboardHeaderEpoxyModel.HeaderItemHolder> boundListener);

    DashboardHeaderEpoxyModelBuilder onUnbind(
            OnModelUnboundListener<DashboardHeaderEpoxyModel_, DashboardHeaderEpoxyModel.HeaderItemHolder> unboundListener);

    DashboardHeaderEpoxyModelBuilder onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<DashboardHeaderEpoxyModel_, DashboardHeaderEpoxyModel.HeaderItemHolder> visibilityChangedListener);

    DashboardHeaderEpoxyModelBuilder onVisibilityChanged(
            OnModelVisibilityChangedListener<DashboardHeaderEpoxyModel_, DashboardHeaderEpoxyModel.HeaderItemHolder> visibilityChangedListener);

    /**
     * Takes the base model's span callback type unchanged.
     */
    DashboardHeaderEpoxyModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

}
