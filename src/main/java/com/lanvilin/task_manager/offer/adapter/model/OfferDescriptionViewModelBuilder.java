/*
 * Declares the chainable configuration calls for the offer description row: four lifecycle and
 * visibility listener setters, the description resource setter, six identity overloads, a layout
 * override and a span-size callback. Every call returns the builder so a row can be set up in one
 * expression, and OfferDescriptionViewModel_ supplies the bodies.
 */
package com.lanvilin.task_manager.offer.adapter.model;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Generated file. Do not modify! 
 */
public interface OfferDescriptionViewModelBuilder {
  OfferDescriptionViewModelBuilder onBind(OnModelBoundListener<OfferDescriptionViewModel_, OfferDescriptionViewModel.Holder> listener);

  OfferDescriptionViewModelBuilder onUnbind(OnModelUnboundListener<OfferDescriptionViewModel_, OfferDescriptionViewModel.Holder> listener);

  OfferDescriptionViewModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<OfferDescriptionViewModel_, OfferDescriptionViewModel.Holder> listener);

  OfferDescriptionViewModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<OfferDescriptionViewModel_, OfferDescriptionViewModel.Holder> listener);

  /**
   * Takes an int resource reference, which the implementation stores through the base model's
   * setter and includes in equality and hashing.
   */
  OfferDescriptionViewModelBuilder offerDescriptionRes(int offerDescriptionRes);

  OfferDescriptionViewModelBuilder id(long id);

  OfferDescriptionViewModelBuilder id(Number... ids);

  OfferDescriptionViewModelBuilder id(long id1, long id2);

  OfferDescriptionViewModelBuilder id(CharSequence key);

  OfferDescriptionViewModelBuilder id(CharSequence key, CharSequence... otherKeys);

  OfferDescriptionViewModelBuilder id(CharSequence key, long id);

  OfferDescriptionViewModelBuilder layout(int layoutRes);

  OfferDescriptionViewModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
