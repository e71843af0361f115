package com.lanvilin.task_manager.offer.adapter.model;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Builder for OfferSpecViewModel model.
 */
public interface OfferSpecViewModelBuilder {
    /**
     * Sets the listener invoked when the model is bound.
     *
     * @param listener  bound listener
     */
    OfferSpecViewModelBuilder onBind(
            OnModelBoundListener<OfferSpecViewModel_, OfferSpecViewModel.Holder> listener
    );

    /**
     * Sets the listener invoked when the model is unbound.
     *
     * @param listener  unbound listener
     */
    OfferSpecViewModelBuilder onUnbind(
            OnModelUnboundListener<OfferSpecViewModel_, OfferSpecViewModel.Holder> listener
    );

    /**
     * Sets the listener invoked when the visibility state of the model changes.
     *
     * @param listener  visibility state listener
     */
    OfferSpecViewModelBuilder onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<OfferSpecViewModel_, OfferSpecViewModel.Holder> listener
    );

    /**
     * Sets the listener invoked when the visible part of the model changes.
     *
     * @param listener  visibility listener
     */
    OfferSpecViewModelBuilder onVisibilityChanged(
            OnModelVisibilityChangedListener<OfferSpecViewModel_, OfferSpecViewModel.Holder> listener
    );

    /**
     * Model property: accuracyTextRes
     *
     * @param accuracyTextRes  Model property
     */
    OfferSpecViewModelBuilder accuracyTextRes(int accuracyTextRes);

    /**
     * Model property: handsTextRes
     *
     * @param handsTextRes  Model property
     */
    OfferSpecViewModelBuilder handsTextRes(Integer handsTextRes);

    /**
     * Model field id
     *
     * @param id  Model field id
     */
    OfferSpecViewModelBuilder id(long id);

    /**
     * Model field id
     *
     * @param key  Model field id
     */
    OfferSpecViewModelBuilder id(CharSequence key);

    /**
     * Model field id
     *
     * @param id1  Model field id
     * @param id2  Model field id
     */
    OfferSpecViewModelBuilder id(long id1, long id2);

    /**
     * Model field id
     *
     * @param key  Model field id
     * @param id  Model field id
     */
    OfferSpecViewModelBuilder id(CharSequence key, long id);

    /**
     * Model field id
     *
     * @param key1  Model field id
     * @param key2  Model field id
     */
    OfferSpecViewModelBuilder id(CharSequence key1, CharSequence... key2);

    /**
     * Model field id
     *
     * @param idN  Model field id
     */
    OfferSpecViewModelBuilder id(Number... idN);

    /**
     * Model field layout
     *
     * @param layoutRes  Model field layout
     */
    OfferSpecViewModelBuilder layout(int layoutRes);

    /**
     * Model field spanSizeOverride
     *
     * @param spanSizeOverride  Model field spanSizeOverride
     */
    OfferSpecViewModelBuilder spanSizeOverride(
            EpoxyModel.SpanSizeOverrideCallback spanSizeOverride
    );
}
