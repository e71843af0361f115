/*
 * Fluent setters for a safety row model in an Epoxy list, typed on SafetyModel_ and SafetyHolder;
 * each call returns the builder so calls chain. Besides Epoxy's id, layout, span and lifecycle
 * listener options, it sets the row's icon, short and long texts, a showLong flag, a number, a
 * SafetyType and a click listener.
 */
package com.lanvilin.gps_guidance.ui.dialog.safety.adapter;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.gps_guidance.ui.dialog.safety.SafetyType;

public interface SafetyModelBuilder {
  SafetyModelBuilder id(long id);

  SafetyModelBuilder id(long id1, long id2);

  SafetyModelBuilder id(CharSequence key);

  SafetyModelBuilder id(CharSequence key, long id2);

  SafetyModelBuilder id(CharSequence key1, CharSequence... otherKeys);

  SafetyModelBuilder id(Number... idNumbers);

  SafetyModelBuilder layout(int layoutRes);

  SafetyModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  /**
   * Lifecycle listeners are typed on SafetyModel_ and SafetyHolder, so callbacks get the concrete
   * model and holder.
   */
  SafetyModelBuilder onBind(OnModelBoundListener<SafetyModel_, SafetyHolder> onModelBoundListener);

  SafetyModelBuilder onUnbind(
      OnModelUnboundListener<SafetyModel_, SafetyHolder> onModelUnboundListener);

  SafetyModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<SafetyModel_, SafetyHolder>
          onModelVisibilityStateChangedListener);

  SafetyModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<SafetyModel_, SafetyHolder>
          onModelVisibilityChangedListener);

  SafetyModelBuilder safetyIcon(int safetyIcon);

  SafetyModelBuilder safetyTextShort(int safetyTextShort);

  SafetyModelBuilder showLong(boolean showLong);

  SafetyModelBuilder safetyTextLong(int safetyTextLong);

  SafetyModelBuilder safetyNumber(int safetyNumber);

  /**
   * A plain View click listener; the overload below takes an Epoxy listener that also receives the
   * model, and either one replaces the other.
   */
  SafetyModelBuilder onMoreLessClick(View.OnClickListener onMoreLessClick);

  SafetyModelBuilder safetyType(SafetyType safetyType);

  SafetyModelBuilder onMoreLessClick(
      OnModelClickListener<SafetyModel_, SafetyHolder> onMoreLessClick);
}
