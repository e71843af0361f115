/*
 * Declares the chainable setters for the operation-list row model, which OfferOperationViewModel_
 * implements by returning itself so calls can be strung together. The listener setters take
 * callbacks typed to that class and its Holder, operations sets the list the row shows, and the
 * id, layout and span-size setters pass through to the Epoxy model base.
 */
package com.lanvilin.task_manager.offer.adapter.model;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.task_manager.offer.model.Operation;

import java.util.List;

public interface OfferOperationViewModelBuilder {
    OfferOperationViewModelBuilder onBind(OnModelBoundListener<OfferOperationViewModel_, OfferOperationViewModel.Holder> onModelBoundListener);

    OfferOperationViewModelBuilder onUnbind(OnModelUnboundListener<OfferOperationViewModel_, OfferOperationViewModel.Holder> onModelUnboundListener);

    OfferOperationViewModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<OfferOperationViewModel_, OfferOperationViewModel.Holder> onModelVisibilityStateChangedListener);

    OfferOperationViewModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<OfferOperationViewModel_, OfferOperationViewModel.Holder> onModelVisibilityChangedListener);

    /**
     * The wildcard lets a list of any Operation subtype be passed as is, without first building a
     * List<Operation>.
     */
    OfferOperationViewModelBuilder operations(List<? extends Operation> operations);

    OfferOperationViewModelBuilder id(long id);

    OfferOperationViewModelBuilder id(long id1, long id2);

    OfferOperationViewModelBuilder id(CharSequence key);

    OfferOperationViewModelBuilder id(CharSequence key, long id);

    OfferOperationViewModelBuilder id(CharSequence key, CharSequence... otherKeys);

    OfferOperationViewModelBuilder id(Number... ids);

    OfferOperationViewModelBuilder layout(int layoutRes);

    OfferOperationViewModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback);
}
