/*
 * Declares the chained setters used to configure a content item row: listeners for bind, unbind
 * and visibility events, the ContentItem it shows, and its id, layout and span size. Each setter
 * returns the builder so calls can be chained, and ContentItemEpoxyModel_ implements it by
 * returning itself.
 */
package com.lanvilin.task_manager.billing.ui;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Generated file. Do not modify! 
 */
public interface ContentItemEpoxyModelBuilder {
  ContentItemEpoxyModelBuilder onBind(OnModelBoundListener<ContentItemEpoxyModel_, ContentItemEpoxyModel.ContentItemHolder> listener);

  ContentItemEpoxyModelBuilder onUnbind(OnModelUnboundListener<ContentItemEpoxyModel_, ContentItemEpoxyModel.ContentItemHolder> listener);

  ContentItemEpoxyModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ContentItemEpoxyModel_, ContentItemEpoxyModel.ContentItemHolder> listener);

  ContentItemEpoxyModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<ContentItemEpoxyModel_, ContentItemEpoxyModel.ContentItemHolder> listener);

  ContentItemEpoxyModelBuilder contentItem(ContentItem contentItem);

  ContentItemEpoxyModelBuilder id(long id);

  /**
   * Whether given as numbers, text keys or a mix, these overloads set the model's single id, which
   * identifies the row when lists are compared.
   */
  ContentItemEpoxyModelBuilder id(Number... ids);

  ContentItemEpoxyModelBuilder id(long id1, long id2);

  ContentItemEpoxyModelBuilder id(CharSequence key);

  ContentItemEpoxyModelBuilder id(CharSequence key, CharSequence... otherKeys);

  ContentItemEpoxyModelBuilder id(CharSequence key, long id);

  ContentItemEpoxyModelBuilder layout(int layoutRes);

  ContentItemEpoxyModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
