package com.lanvilin.task_manager.tasks.task_edit.view.adapter.models;

import com.airbnb.epoxy.Carousel;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import java.util.List;

/**
 * Builder for {@link FieldCarouselModel_} models, each setter returning the builder.
 */
public interface FieldCarouselModelBuilder {
  /**
   * The models to show in the carousel.
   */
  FieldCarouselModelBuilder models(List<? extends EpoxyModel<?>> models);

  /**
   * The number of items that will be displayed on screen.
   */
  FieldCarouselModelBuilder numViewsToShowOnScreen(float numViewsToShowOnScreen);

  /**
   * The minimum number of items to prefetch views for.
   */
  FieldCarouselModelBuilder initialPrefetchItemCount(int initialPrefetchItemCount);

  /**
   * Whether this carousel is always the same size no matter the contents.
   */
  FieldCarouselModelBuilder hasFixedSize(boolean hasFixedSize);

  /**
   * Padding to set around the carousel.
   */
  FieldCarouselModelBuilder padding(Carousel.Padding padding);

  /**
   * Padding to set around the carousel, in dp.
   *
   * @see #padding(Carousel.Padding)
   */
  FieldCarouselModelBuilder paddingDp(int paddingDp);

  /**
   * Padding to set around the carousel, as a dimension resource.
   *
   * @see #padding(Carousel.Padding)
   */
  FieldCarouselModelBuilder paddingRes(int paddingRes);

  /**
   * Set a listener that will be called when this model is bound to a view.
   */
  FieldCarouselModelBuilder onBind(
      OnModelBoundListener<FieldCarouselModel_, FieldCarousel> listener);

  /**
   * Set a listener that will be called when this model is unbound from a view.
   */
  FieldCarouselModelBuilder onUnbind(
      OnModelUnboundListener<FieldCarouselModel_, FieldCarousel> listener);

  /**
   * Set a listener that will be called when the model's visible area changes.
   */
  FieldCarouselModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<FieldCarouselModel_, FieldCarousel> listener);

  /**
   * Set a listener that will be called when the model's visibility state changes.
   */
  FieldCarouselModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<FieldCarouselModel_, FieldCarousel> listener);

  /**
   * Set the span size for this model, overriding its default span size.
   */
  FieldCarouselModelBuilder spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback);

  /**
   * Sets a fixed numeric id. Models shown by one controller need distinct ids, so that models can
   * be matched across rebuilds.
   */
  FieldCarouselModelBuilder id(long id);

  /**
   * Builds a single id from two numbers, for items whose identity spans two values.
   */
  FieldCarouselModelBuilder id(long id1, long id2);

  /**
   * Derives the id from a text key, for items identified by a string rather than a number.
   */
  FieldCarouselModelBuilder id(CharSequence key);

  FieldCarouselModelBuilder id(CharSequence key1, long id2);

  /**
   * Derives the id from several text keys together.
   */
  FieldCarouselModelBuilder id(CharSequence key1, CharSequence... key2);

  /**
   * Builds a single id from any number of numeric values.
   */
  FieldCarouselModelBuilder id(Number... arg0);
}
