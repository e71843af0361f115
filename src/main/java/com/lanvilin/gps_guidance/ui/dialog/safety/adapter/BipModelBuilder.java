/*
 * Fluent setters for a row model in an Epoxy list, implemented by BipModel_; every call returns
 * the builder so calls chain. It covers Epoxy's id, layout and span options, bind, unbind and
 * visibility listeners that receive the BipModel_ and its BipHolder, and the row's icon, name,
 * boolean value and check-change listener.
 */
package com.lanvilin.gps_guidance.ui.dialog.safety.adapter;

import android.widget.CompoundButton;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelCheckedChangeListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public interface BipModelBuilder {
  BipModelBuilder id(long id);

  BipModelBuilder id(long id1, long id2);

  BipModelBuilder id(CharSequence key);

  BipModelBuilder id(CharSequence key, long id2);

  BipModelBuilder id(CharSequence key1, CharSequence... otherKeys);

  BipModelBuilder id(Number... idNumbers);

  BipModelBuilder layout(int layoutRes);

  BipModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  BipModelBuilder onBind(OnModelBoundListener<BipModel_, BipHolder> onModelBoundListener);

  BipModelBuilder onUnbind(OnModelUnboundListener<BipModel_, BipHolder> onModelUnboundListener);

  BipModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<BipModel_, BipHolder>
          onModelVisibilityStateChangedListener);

  BipModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<BipModel_, BipHolder> onModelVisibilityChangedListener);

  BipModelBuilder bipIcon(int bipIcon);

  BipModelBuilder bipName(int bipName);

  BipModelBuilder value(boolean value);

  /**
   * The plain CompoundButton form; the overload below takes an Epoxy listener that also receives
   * the model and holder, and either one replaces the other.
   */
  BipModelBuilder onMoreLessClick(CompoundButton.OnCheckedChangeListener onMoreLessClick);

  BipModelBuilder onMoreLessClick(
      OnModelCheckedChangeListener<BipModel_, BipHolder> onMoreLessClick);
}
