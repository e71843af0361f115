/*
 * Declares the chainable calls that configure the offer name row: the four listener setters, the
 * name resource, the like count, whether the user likes the offer, a click action for the like
 * area, six identity overloads, a layout override and a span-size callback. Each returns the
 * builder so calls can be chained, and OfferNameViewModel_ supplies the bodies.
 */
package com.lanvilin.task_manager.offer.adapter.model;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Generated file. Do not modify! 
 */
public interface OfferNameViewModelBuilder {
  OfferNameViewModelBuilder onBind(OnModelBoundListener<OfferNameViewModel_, OfferNameViewModel.Holder> listener);

  OfferNameViewModelBuilder onUnbind(OnModelUnboundListener<OfferNameViewModel_, OfferNameViewModel.Holder> listener);

  OfferNameViewModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<OfferNameViewModel_, OfferNameViewModel.Holder> listener);

  OfferNameViewModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<OfferNameViewModel_, OfferNameViewModel.Holder> listener);

  OfferNameViewModelBuilder offerNameRes(int offerNameRes);

  OfferNameViewModelBuilder offerLikeCount(int offerLikeCount);

  OfferNameViewModelBuilder isUserLikeOffer(boolean isUserLikeOffer);

  /**
   * Takes a no-argument Kotlin function returning Unit. Equality only checks whether one is set,
   * so changing the function alone does not register as a model change.
   */
  OfferNameViewModelBuilder onLikeContainerClicked(Function0<Unit> onLikeContainerClicked);

  OfferNameViewModelBuilder id(long id);

  OfferNameViewModelBuilder id(Number... ids);

  OfferNameViewModelBuilder id(long id1, long id2);

  OfferNameViewModelBuilder id(CharSequence key);

  OfferNameViewModelBuilder id(CharSequence key, CharSequence... otherKeys);

  OfferNameViewModelBuilder id(CharSequence key, long id);

  OfferNameViewModelBuilder layout(int layoutRes);

  OfferNameViewModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
