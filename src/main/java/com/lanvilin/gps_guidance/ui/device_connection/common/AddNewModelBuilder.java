/*
 * Declares the chained setters used to configure an "add new" row model before it goes into an
 * Epoxy controller. Every method returns the builder, so callers can set ids, layout, text, click
 * handling and lifecycle listeners in one expression, and AddNewModel_ implements each one by
 * returning itself.
 */
package com.lanvilin.gps_guidance.ui.device_connection.common;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public interface AddNewModelBuilder {

  AddNewModelBuilder id(long id);

  AddNewModelBuilder id(long id1, long id2);

  AddNewModelBuilder id(CharSequence key);

  AddNewModelBuilder id(CharSequence key, long id);

  /**
   * The first key is a separate parameter, so at least one key must be given even though the rest
   * are varargs.
   */
  AddNewModelBuilder id(CharSequence key1, CharSequence... key2);

  AddNewModelBuilder id(Number... ids);

  AddNewModelBuilder layout(int layoutRes);

  AddNewModelBuilder onBind(OnModelBoundListener<AddNewModel_, AddNewHolder> onModelBoundListener);

  AddNewModelBuilder onUnbind(OnModelUnboundListener<AddNewModel_, AddNewHolder> onModelUnboundListener);

  AddNewModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<AddNewModel_, AddNewHolder> onModelVisibilityStateChangedListener);

  AddNewModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<AddNewModel_, AddNewHolder> onModelVisibilityChangedListener);

  AddNewModelBuilder text(String text);

  /**
   * The model-aware listener also receives the model and its adapter position; the overload below
   * takes a plain View listener instead.
   */
  AddNewModelBuilder onAddNewClick(OnModelClickListener<AddNewModel_, AddNewHolder> onAddNewClick);

  AddNewModelBuilder onAddNewClick(View.OnClickListener onAddNewClick);

  /**
   * Lets a grid layout give this row a span other than the default.
   */
  AddNewModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
