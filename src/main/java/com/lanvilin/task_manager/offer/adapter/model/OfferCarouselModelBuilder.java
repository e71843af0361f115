package com.lanvilin.task_manager.offer.adapter.model;

import com.airbnb.epoxy.Carousel;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import java.util.List;

/**
 * Builder for {@link OfferCarouselModel_} models, each setter returning the builder.
 */
public interface OfferCarouselModelBuilder {
  /**
   * The models to show in the carousel.
   */
  OfferCarouselModelBuilder models(List<? extends EpoxyModel<?>> models);

  /**
   * The number of items that will be displayed on screen.
   */
  OfferCarouselModelBuilder numViewsToShowOnScreen(float numViewsToShowOnScreen);

  /**
   * The minimum number of items to prefetch views for.
   */
  OfferCarouselModelBuilder initialPrefetchItemCount(int initialPrefetchItemCount);

  /**
   * Whether this carousel is always the same size no matter the contents.
   */
  OfferCarouselModelBuilder hasFixedSize(boolean hasFixedSize);

  /**
   * Padding to set around the carousel.
   */
  OfferCarouselModelBuilder padding(Carousel.Padding padding);

  /**
   * Padding to set around the carousel, in dp.
   *
   * @see #padding(Carousel.Padding)
   */
  OfferCarouselModelBuilder paddingDp(int paddingDp);

  /**
   * Padding to set around the carousel, as a dimension resource.
   *
   * @see #padding(Carousel.Padding)
   */
  OfferCarouselModelBuilder paddingRes(int paddingRes);

  /**
   * Set a listener that will be called when this model is bound to a view.
   */
  OfferCarouselModelBuilder onBind(
      OnModelBoundListener<OfferCarouselModel_, OfferCarousel> listener);

  /**
   * Set a listener that will be called when this model is unbound from a view.
   */
  OfferCarouselModelBuilder onUnbind(
      OnModelUnboundListener<OfferCarouselModel_, OfferCarousel> listener);

  /**
   * Set a listener that will be called when the model's visible area changes.
   */
  OfferCarouselModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<OfferCarouselModel_, OfferCarousel> listener);

  /**
   * Set a listener that will be called when the model's visibility state changes.
   */
  OfferCarouselModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<OfferCarouselModel_, OfferCarousel> listener);

  /**
   * Set the span size for this model, overriding its default span size.
   */
  OfferCarouselModelBuilder spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback);

  /**
   * Sets a fixed numeric id. Models shown by one controller need distinct ids, so that models can
   * be matched across rebuilds.
   */
  OfferCarouselModelBuilder id(long id);

  /**
   * Builds a single id from two numbers, for items whose identity spans two values.
   */
  OfferCarouselModelBuilder id(long id1, long id2);

  /**
   * Derives the id from a text key, for items identified by a string rather than a number.
   */
  OfferCarouselModelBuilder id(CharSequence key);

  OfferCarouselModelBuilder id(CharSequence key1, long id2);

  /**
   * Derives the id from several text keys together.
   */
  OfferCarouselModelBuilder id(CharSequence key1, CharSequence... key2);

  /**
   * Builds a single id from any number of numeric values.
   */
  OfferCarouselModelBuilder id(Number... arg0);
}
