/*
 * Declares the chainable setters for configuring a section row model before it goes into an Epoxy
 * controller: ids, layout, span size, the section item with its length units and default width,
 * selection and grid flags, a click callback and lifecycle listeners. SectionEpoxyModel_
 * implements it and returns itself from every method, so calls can be chained.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.sections.parameters.epoxy;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.domain.entity.vehicle.LengthUnits;
import com.lanvilin.domain.entity.vehicle.SectionEntity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface SectionEpoxyModelBuilder {

    /**
     * The id overloads accept different key shapes for one model identity, which Epoxy uses to
     * match this model with the one from the previous build.
     */
    SectionEpoxyModelBuilder id(CharSequence key);

    SectionEpoxyModelBuilder id(CharSequence key, long secondaryKey);

    SectionEpoxyModelBuilder id(Number... arg);

    SectionEpoxyModelBuilder id(CharSequence key, CharSequence... secondaryKey);

    SectionEpoxyModelBuilder id(long key);

    SectionEpoxyModelBuilder id(long key, long secondaryKey);

    SectionEpoxyModelBuilder layout(int arg);

    SectionEpoxyModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback arg);

    SectionEpoxyModelBuilder defaultWidthValue(double defaultWidthValue);

    SectionEpoxyModelBuilder item(SectionEntity item);

    SectionEpoxyModelBuilder lengthUnits(LengthUnits lengthUnits);

    SectionEpoxyModelBuilder isGridLayout(boolean isGridLayout);

    SectionEpoxyModelBuilder isSelected(boolean isSelected);

    /**
     * The callback receives the clicked SectionEntity, and Unit is what a Kotlin lambda returns.
     */
    SectionEpoxyModelBuilder onItemClick(Function1<? super SectionEntity, Unit> onItemClick);

    /**
     * Listeners are typed to SectionEpoxyModel_ and EpoxySectionHolder, so a callback gets the
     * concrete model and its holder without casting.
     */
    SectionEpoxyModelBuilder onBind(
            OnModelBoundListener<SectionEpoxyModel_, SectionEpoxyModel.EpoxySectionHolder> listener);

    SectionEpoxyModelBuilder onUnbind(
            OnModelUnboundListener<SectionEpoxyModel_, SectionEpoxyModel.EpoxySectionHolder> listener);

    SectionEpoxyModelBuilder onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<SectionEpoxyModel_, SectionEpoxyModel.EpoxySectionHolder> listener);

    SectionEpoxyModelBuilder onVisibilityChanged(
            OnModelVisibilityChangedListener<SectionEpoxyModel_, SectionEpoxyModel.EpoxySectionHolder> listener);
}
