/*
 * Declares the chainable setters for the price row model, which OfferPriceViewModel_ implements by
 * returning itself after each call. Besides the four listener setters and the id, layout and
 * span-size setters shared with the operation-list builder, it has one data setter, offerPriceRes,
 * which takes an int.
 */
package com.lanvilin.task_manager.offer.adapter.model;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public interface OfferPriceViewModelBuilder {
    OfferPriceViewModelBuilder onBind(OnModelBoundListener<OfferPriceViewModel_, OfferPriceViewModel.Holder> onModelBoundListener);

    OfferPriceViewModelBuilder onUnbind(OnModelUnboundListener<OfferPriceViewModel_, OfferPriceViewModel.Holder> onModelUnboundListener);

    OfferPriceViewModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<OfferPriceViewModel_, OfferPriceViewModel.Holder> onModelVisibilityStateChangedListener);

    OfferPriceViewModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<OfferPriceViewModel_, OfferPriceViewModel.Holder> onModelVisibilityChangedListener);

    /**
     * Takes a plain int, which the model stores and compares by value in equals and hashCode.
     */
    OfferPriceViewModelBuilder offerPriceRes(int offerPriceRes);

    OfferPriceViewModelBuilder id(long id);

    OfferPriceViewModelBuilder id(long id1, long id2);

    OfferPriceViewModelBuilder id(CharSequence key);

    OfferPriceViewModelBuilder id(CharSequence key, long id);

    OfferPriceViewModelBuilder id(CharSequence key, CharSequence... otherKeys);

    OfferPriceViewModelBuilder id(Number... ids);

    OfferPriceViewModelBuilder layout(int layoutRes);

    OfferPriceViewModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback);
}
