/*
 * Chainable setter interface for the pagination loader model. Each call returns the builder so
 * settings can be chained. The id overloads build the model's stable id from longs, strings or
 * numbers. The listener setters take callbacks typed to PaginationLoaderModel_ and
 * PaginationLoaderHolder.
 */
package com.lanvilin.task_manager.utils.loader;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public interface PaginationLoaderModelBuilder {

  PaginationLoaderModelBuilder id(long id);

  PaginationLoaderModelBuilder id(long id1, long id2);

  PaginationLoaderModelBuilder id(CharSequence key);

  PaginationLoaderModelBuilder id(CharSequence key1, long id1);

  /**
   * Builds one id from a first key plus any number of further keys.
   */
  PaginationLoaderModelBuilder id(CharSequence key, CharSequence... otherKeys);

  PaginationLoaderModelBuilder id(Number... key);

  PaginationLoaderModelBuilder layout(int layoutRes);

  /**
   * Callback that runs after the holder is bound. Whether it is set takes part in the model's
   * equality.
   */
  PaginationLoaderModelBuilder onBind(
      OnModelBoundListener<PaginationLoaderModel_, PaginationLoaderHolder>
          boundListener);

  PaginationLoaderModelBuilder onUnbind(
      OnModelUnboundListener<PaginationLoaderModel_, PaginationLoaderHolder>
          unboundListener);

  PaginationLoaderModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<PaginationLoaderModel_, PaginationLoaderHolder>
          visibilityStateChangedListener);

  PaginationLoaderModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<PaginationLoaderModel_, PaginationLoaderHolder>
          visibilityChangedListener);

  /**
   * Lets this model override its span size when it sits in a grid layout.
   */
  PaginationLoaderModelBuilder spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
