/*
 * Declares the chained setters that configure one equipment list item: the EquipmentType shown,
 * its selected and purchased flags, the select callback, Epoxy bind, unbind and visibility
 * listeners, the item id, layout and span size. Every method returns the builder, so a whole item
 * can be set up in one expression.
 */
package com.lanvilin.asb_connect.presentation.equipment_selector;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.domain.entity.device.EquipmentType;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface EquipmentEpoxyModelBuilder {
    /**
     * Each of the four listener setters takes a callback typed with EquipmentEpoxyModel_ and its
     * EquipmentItemHolder, so the listener receives the concrete model and holder rather than base
     * types.
     */
    EquipmentEpoxyModelBuilder onBind(OnModelBoundListener<EquipmentEpoxyModel_, EquipmentEpoxyModel.EquipmentItemHolder> onModelBoundListener);
    EquipmentEpoxyModelBuilder onUnbind(OnModelUnboundListener<EquipmentEpoxyModel_, EquipmentEpoxyModel.EquipmentItemHolder> onModelUnboundListener);
    EquipmentEpoxyModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<EquipmentEpoxyModel_, EquipmentEpoxyModel.EquipmentItemHolder> onModelVisibilityStateChangedListener);
    EquipmentEpoxyModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<EquipmentEpoxyModel_, EquipmentEpoxyModel.EquipmentItemHolder> onModelVisibilityChangedListener);
    EquipmentEpoxyModelBuilder equipmentItem(EquipmentType equipmentItem);
    EquipmentEpoxyModelBuilder selected(boolean selected);
    EquipmentEpoxyModelBuilder purchased(boolean purchased);
    /**
     * Takes a Kotlin function that receives the chosen EquipmentType; Unit is its Kotlin void
     * return type.
     */
    EquipmentEpoxyModelBuilder onItemSelect(Function1<? super EquipmentType, Unit> onItemSelect);
    /**
     * The id overloads build a stable item id from numbers, strings or a mix of both, which Epoxy
     * uses to match items between rebuilds.
     */
    EquipmentEpoxyModelBuilder id(long id);
    EquipmentEpoxyModelBuilder id(long id1, long id2);
    EquipmentEpoxyModelBuilder id(CharSequence key);
    EquipmentEpoxyModelBuilder id(CharSequence key1, long id1);
    EquipmentEpoxyModelBuilder id(CharSequence key, CharSequence... otherKeys);
    EquipmentEpoxyModelBuilder id(Number... ids);
    EquipmentEpoxyModelBuilder layout(int layoutRes);
    EquipmentEpoxyModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
