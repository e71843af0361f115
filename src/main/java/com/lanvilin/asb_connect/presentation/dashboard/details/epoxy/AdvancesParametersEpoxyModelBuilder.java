/*
 * Declares the chainable setters for AdvancesParametersEpoxyModel_, and each one returns the
 * builder so calls can be strung together. The listener setters attach bind, unbind and visibility
 * callbacks typed to that model and to AdditionalItemItemHolder. The other setters give the row
 * its element, its availability flag, its click callback, its id, its layout and its span size.
 */
package com.lanvilin.asb_connect.presentation.dashboard.details.epoxy;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.asb_connect.presentation.dashboard.model.AdvancesElement;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface AdvancesParametersEpoxyModelBuilder {

    AdvancesParametersEpoxyModelBuilder onBind(OnModelBoundListener<AdvancesParametersEpoxyModel_, AdditionalItemItemHolder> listener);

    AdvancesParametersEpoxyModelBuilder onUnbind(OnModelUnboundListener<AdvancesParametersEpoxyModel_, AdditionalItemItemHolder> listener);

    AdvancesParametersEpoxyModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<AdvancesParametersEpoxyModel_, AdditionalItemItemHolder> listener);

    AdvancesParametersEpoxyModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<AdvancesParametersEpoxyModel_, AdditionalItemItemHolder> listener);

    /**
     * The callback receives the row's AdvancesElement. The model stores it through setOnItemClick
     * after its mutation check.
     */
    AdvancesParametersEpoxyModelBuilder onItemClick(Function1<? super AdvancesElement, Unit> onItemClick);

    AdvancesParametersEpoxyModelBuilder advancesElement(AdvancesElement advancesElement);

    AdvancesParametersEpoxyModelBuilder available(boolean available);

    /**
     * Every id overload builds the model's Epoxy id from numbers or character keys. The controller
     * uses that id to match a model to the same row across rebuilds, so each id must be unique
     * within one build.
     */
    AdvancesParametersEpoxyModelBuilder id(long id);

    AdvancesParametersEpoxyModelBuilder id(Number... ids);

    AdvancesParametersEpoxyModelBuilder id(long id1, long id2);

    AdvancesParametersEpoxyModelBuilder id(CharSequence key);

    AdvancesParametersEpoxyModelBuilder id(CharSequence key, CharSequence... otherKeys);

    AdvancesParametersEpoxyModelBuilder id(CharSequence key, long firstSubKey);

    /**
     * Takes a layout resource that replaces the model's default layout.
     */
    AdvancesParametersEpoxyModelBuilder layout(int layoutRes);

    AdvancesParametersEpoxyModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
