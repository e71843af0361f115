/*
 * Fluent setter contract for one pick-list item model, implemented by PickItemModel_. Every method
 * returns the builder so calls chain. It covers the item's text, image, background and image
 * colors and click handler, plus Epoxy's id, layout, span-size and lifecycle-listener hooks.
 */
package com.lanvilin.task_manager.dialogs.pick_dialog.view.adapter.models;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.task_manager.dialogs.pick_dialog.view.adapter.holder.PickItemHolder;

public interface PickItemModelBuilder {
  PickItemModelBuilder pickText(String pickText);
  /**
   * Image and background color are boxed, so null can mean none; the image color resource is a
   * primitive int and defaults to 0.
   */
  PickItemModelBuilder pickImageRes(Integer pickImageRes);
  PickItemModelBuilder pickBackgroundColor(Integer pickBackgroundColor);
  PickItemModelBuilder pickImageColorRes(int pickImageColorRes);
  /**
   * One overload gets the model and holder on click; the other takes a plain view listener.
   */
  PickItemModelBuilder onItemClick(OnModelClickListener<PickItemModel_, PickItemHolder> listener);
  PickItemModelBuilder onItemClick(View.OnClickListener listener);
  /**
   * Overloads build the item's id from numbers, strings or a mix of both.
   */
  PickItemModelBuilder id(long id);
  PickItemModelBuilder id(long id1, long id2);
  PickItemModelBuilder id(CharSequence key);
  PickItemModelBuilder id(CharSequence key, long id);
  PickItemModelBuilder id(CharSequence key, CharSequence... otherKeys);
  PickItemModelBuilder id(Number... ids);
  PickItemModelBuilder layout(int layoutRes);
  PickItemModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
  PickItemModelBuilder onBind(OnModelBoundListener<PickItemModel_, PickItemHolder> listener);
  PickItemModelBuilder onUnbind(OnModelUnboundListener<PickItemModel_, PickItemHolder> listener);
  PickItemModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<PickItemModel_, PickItemHolder> listener);
  PickItemModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<PickItemModel_, PickItemHolder> listener);
}
