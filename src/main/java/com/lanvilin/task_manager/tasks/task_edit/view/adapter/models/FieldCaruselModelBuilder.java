package com.lanvilin.task_manager.tasks.task_edit.view.adapter.models;

import com.airbnb.epoxy.Carousel;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import java.util.List;

/**
 * Builder for {@link FieldCaruselModel_} models, each setter returning the builder.
 */
public interface FieldCaruselModelBuilder {
  /**
   * The models to show in the carousel.
   */
  FieldCaruselModelBuilder models(List<? extends EpoxyModel<?>> models);

  /**
   * The number of items that will be displayed on screen.
   */
  FieldCaruselModelBuilder numViewsToShowOnScreen(float numViewsToShowOnScreen);

  /**
   * The minimum number of items to prefetch views for.
   */
  FieldCaruselModelBuilder initialPrefetchItemCount(int initialPrefetchItemCount);

  /**
   * Whether this carousel is always the same size no matter the contents.
   */
  FieldCaruselModelBuilder hasFixedSize(boolean hasFixedSize);

  /**
   * Padding to set around the carousel.
   */
  FieldCaruselModelBuilder padding(Carousel.Padding padding);

  /**
   * Padding to set around the carousel, in dp.
   *
   * @see #padding(Carousel.Padding)
   */
  FieldCaruselModelBuilder paddingDp(int paddingDp);

  /**
   * Padding to set around the carousel, as a dimension resource.
   *
   * @see #padding(Carousel.Padding)
   */
  FieldCaruselModelBuilder paddingRes(int paddingRes);

  /**
   * Set a listener that will be called when this model is bound to a view.
   */
  FieldCaruselModelBuilder onBind(
      OnModelBoundListener<FieldCaruselModel_, FieldCarusel> listener);

  /**
   * Set a listener that will be called when this model is unbound from a view.
   */
  FieldCaruselModelBuilder onUnbind(
      OnModelUnboundListener<FieldCaruselModel_, FieldCarusel> listener);

  /**
   * Set a listener that will be called when the model's visible area changes.
   */
  FieldCaruselModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<FieldCaruselModel_, FieldCarusel> listener);

  /**
   * Set a listener that will be called when the model's visibility state changes.
   */
  FieldCaruselModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<FieldCaruselModel_, FieldCarusel> listener);

  /**
   * Set the span size for this model, overriding its default span size.
   */
  FieldCaruselModelBuilder spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback);

  /**
   * Sets a fixed numeric id. Models shown by one controller need distinct ids, so that models can
   * be matched across rebuilds.
   */
  FieldCaruselModelBuilder id(long id);

  /**
   * Builds a single id from two numbers, for items whose identity spans two values.
   */
  FieldCaruselModelBuilder id(long id1, long id2);

  /**
   * Derives the id from a text key, for items identified by a string rather than a number.
   */
  FieldCaruselModelBuilder id(CharSequence key);

  FieldCaruselModelBuilder id(CharSequence key1, long id2);

  /**
   * Derives the id from several text keys together.
   */
  FieldCaruselModelBuilder id(CharSequence key1, CharSequence... key2);

  /**
   * Builds a single id from any number of numeric values.
   */
  FieldCaruselModelBuilder id(Number... arg0);
}
