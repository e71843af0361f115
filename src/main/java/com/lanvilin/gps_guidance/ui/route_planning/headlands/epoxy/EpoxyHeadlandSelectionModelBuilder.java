/*
 * Declares the chainable setters for a headland selection row: the FieldHeadLand it shows, two
 * boolean route flags, a menu click handler, an item click handler, and the usual lifecycle,
 * visibility, id, layout and span settings. Each call returns the builder, so a list controller
 * can configure a row in one chained expression. The listener types are bound to
 * EpoxyHeadlandSelectionModel_ and its EpoxyHeadlandHolder.
 */
package com.lanvilin.gps_guidance.ui.route_planning.headlands.epoxy;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.domain.entity.headland.FieldHeadLand;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface EpoxyHeadlandSelectionModelBuilder {
    EpoxyHeadlandSelectionModelBuilder onBind(
            OnModelBoundListener<EpoxyHeadlandSelectionModel_,
                    EpoxyHeadlandSelectionModel.EpoxyHeadlandHolder> onModelBoundListener
    );

    EpoxyHeadlandSelectionModelBuilder onUnbind(
            OnModelUnboundListener<EpoxyHeadlandSelectionModel_,
                    EpoxyHeadlandSelectionModel.EpoxyHeadlandHolder> onModelUnboundListener
    );

    EpoxyHeadlandSelectionModelBuilder onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<EpoxyHeadlandSelectionModel_,
                    EpoxyHeadlandSelectionModel.EpoxyHeadlandHolder> onModelVisibilityStateChangedListener
    );

    EpoxyHeadlandSelectionModelBuilder onVisibilityChanged(
            OnModelVisibilityChangedListener<EpoxyHeadlandSelectionModel_,
                    EpoxyHeadlandSelectionModel.EpoxyHeadlandHolder> onModelVisibilityChangedListener
    );

    /**
     * routeEnabled and routeSelected are set by separate calls, so each flag can be given
     * independently of the other.
     */
    EpoxyHeadlandSelectionModelBuilder routeEnabled(boolean routeEnabled);

    EpoxyHeadlandSelectionModelBuilder routeSelected(boolean routeSelected);

    /**
     * Plain View listener overload; the next overload instead takes an Epoxy listener that also
     * receives the model and its holder.
     */
    EpoxyHeadlandSelectionModelBuilder menuClick(View.OnClickListener menuClick);

    EpoxyHeadlandSelectionModelBuilder menuClick(
            OnModelClickListener<EpoxyHeadlandSelectionModel_,
                    EpoxyHeadlandSelectionModel.EpoxyHeadlandHolder> menuClick);

    EpoxyHeadlandSelectionModelBuilder item(FieldHeadLand item);

    /**
     * Unlike the menu handlers, this callback receives the FieldHeadLand value rather than the
     * clicked View.
     */
    EpoxyHeadlandSelectionModelBuilder onItemClick(
            Function1<? super FieldHeadLand, Unit> onItemClick);

    /**
     * The same id overloads as the add-headland builder, each returning this builder type.
     */
    EpoxyHeadlandSelectionModelBuilder id(long id);

    EpoxyHeadlandSelectionModelBuilder id(Number... ids);

    EpoxyHeadlandSelectionModelBuilder id(long id, long id21);

    EpoxyHeadlandSelectionModelBuilder id(CharSequence id2);

    EpoxyHeadlandSelectionModelBuilder id(CharSequence id2, CharSequence... id22);

    EpoxyHeadlandSelectionModelBuilder id(CharSequence id2, long id22);

    EpoxyHeadlandSelectionModelBuilder layout(int layoutRes);

    EpoxyHeadlandSelectionModelBuilder spanSizeOverride(
            EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
