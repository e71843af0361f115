/*
 * Declares the chainable configuration calls for the add-headland list row: lifecycle and
 * visibility listeners, the row's click handler, its identity, layout and grid span. Every method
 * returns the builder type, so calls can be strung together in one expression. The listener types
 * are bound to EpoxyAddHeadlandModel_ and its EpoxyAddHeadlandHolder, so a listener receives the
 * concrete model and holder.
 */
package com.lanvilin.gps_guidance.ui.route_planning.headlands.epoxy;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface EpoxyAddHeadlandModelBuilder {
    EpoxyAddHeadlandModelBuilder onBind(
            OnModelBoundListener<EpoxyAddHeadlandModel_,
                    EpoxyAddHeadlandModel.EpoxyAddHeadlandHolder> onModelBoundListener
    );

    EpoxyAddHeadlandModelBuilder onUnbind(
            OnModelUnboundListener<EpoxyAddHeadlandModel_,
                    EpoxyAddHeadlandModel.EpoxyAddHeadlandHolder> onModelUnboundListener
    );

    EpoxyAddHeadlandModelBuilder onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<EpoxyAddHeadlandModel_,
                    EpoxyAddHeadlandModel.EpoxyAddHeadlandHolder> onModelVisibilityStateChangedListener
    );

    EpoxyAddHeadlandModelBuilder onVisibilityChanged(
            OnModelVisibilityChangedListener<EpoxyAddHeadlandModel_,
                    EpoxyAddHeadlandModel.EpoxyAddHeadlandHolder> onModelVisibilityChangedListener
    );

    /**
     * The handler is a Kotlin function that receives the clicked View and returns Unit, so a
     * Kotlin lambda can be passed to it directly.
     */
    EpoxyAddHeadlandModelBuilder onAddHeadlandClick(
            Function1<
                    ? super View,
                    Unit
                    > onAddHeadlandClick
    );

    /**
     * These overloads give the row its stable identity; the multi-argument forms combine several
     * values into one id.
     */
    EpoxyAddHeadlandModelBuilder id(long id);

    EpoxyAddHeadlandModelBuilder id(Number... ids);

    EpoxyAddHeadlandModelBuilder id(long id, long id21);

    EpoxyAddHeadlandModelBuilder id(CharSequence id2);

    EpoxyAddHeadlandModelBuilder id(CharSequence id2, CharSequence... id22);

    EpoxyAddHeadlandModelBuilder id(CharSequence id2, long id22);

    EpoxyAddHeadlandModelBuilder layout(int layoutRes);

    EpoxyAddHeadlandModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
