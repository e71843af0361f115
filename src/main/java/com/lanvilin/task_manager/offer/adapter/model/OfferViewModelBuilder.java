package com.lanvilin.task_manager.offer.adapter.model;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Builder for OfferViewModel model.
 */
public interface OfferViewModelBuilder {
    /**
     * Sets the listener invoked when the model is bound.
     *
     * @param listener  bound listener
     */
    OfferViewModelBuilder onBind(
            OnModelBoundListener<OfferViewModel_, OfferViewModel.Holder> listener
    );

    /**
     * Sets the listener invoked when the model is unbound.
     *
     * @param listener  unbound listener
     */
    OfferViewModelBuilder onUnbind(
            OnModelUnboundListener<OfferViewModel_, OfferViewModel.Holder> listener
    );

    /**
     * Sets the listener invoked when the visibility state of the model changes.
     *
     * @param listener  visibility state listener
     */
    OfferViewModelBuilder onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<OfferViewModel_, OfferViewModel.Holder> listener
    );

    /**
     * Sets the listener invoked when the visible part of the model changes.
     *
     * @param listener  visibility listener
     */
    OfferViewModelBuilder onVisibilityChanged(
            OnModelVisibilityChangedListener<OfferViewModel_, OfferViewModel.Holder> listener
    );

    /**
     * Model property: backgroundRes
     *
     * @param backgroundRes  Model property
     */
    OfferViewModelBuilder backgroundRes(int backgroundRes);

    /**
     * Model property: iconRes
     *
     * @param iconRes  Model property
     */
    OfferViewModelBuilder iconRes(int iconRes);

    /**
     * Model property: offerNameRes
     *
     * @param offerNameRes  Model property
     */
    OfferViewModelBuilder offerNameRes(int offerNameRes);

    /**
     * Model property: selected
     *
     * @param selected  Model property
     */
    OfferViewModelBuilder selected(boolean selected);

    /**
     * Model property: onOfferClicked
     *
     * @param onOfferClicked  Model property
     */
    OfferViewModelBuilder onOfferClicked(Function0<Unit> onOfferClicked);

    /**
     * Model field id
     *
     * @param id  Model field id
     */
    OfferViewModelBuilder id(long id);

    /**
     * Model field id
     *
     * @param key  Model field id
     */
    OfferViewModelBuilder id(CharSequence key);

    /**
     * Model field id
     *
     * @param id1  Model field id
     * @param id2  Model field id
     */
    OfferViewModelBuilder id(long id1, long id2);

    /**
     * Model field id
     *
     * @param key  Model field id
     * @param id  Model field id
     */
    OfferViewModelBuilder id(CharSequence key, long id);

    /**
     * Model field id
     *
     * @param key1  Model field id
     * @param key2  Model field id
     */
    OfferViewModelBuilder id(CharSequence key1, CharSequence... key2);

    /**
     * Model field id
     *
     * @param idN  Model field id
     */
    OfferViewModelBuilder id(Number... idN);

    /**
     * Model field layout
     *
     * @param layoutRes  Model field layout
     */
    OfferViewModelBuilder layout(int layoutRes);

    /**
     * Model field spanSizeOverride
     *
     * @param spanSizeOverride  Model field spanSizeOverride
     */
    OfferViewModelBuilder spanSizeOverride(
            EpoxyModel.SpanSizeOverrideCallback spanSizeOverride
    );
}
