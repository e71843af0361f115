/*
 * Chainable setters for a demonstration track row model; each returns the builder, so calls can be
 * strung together. They cover the row's data (pattern, accuracy, selected), its click callback,
 * its id and layout, span size, and bind, unbind and visibility listeners typed on
 * DemonstrationTrackModel_ and DemonstrationTrackHolder.
 */
package com.lanvilin.gps_guidance.ui.better_accuracy.demonstration.adapter;

import android.view.View;

import androidx.annotation.LayoutRes;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface DemonstrationTrackModelBuilder {
  DemonstrationTrackModelBuilder accuracy(String accuracy);

  /**
   * The id overloads offer different ways to form a row's id: from one or two longs, from a char
   * sequence key, from a key plus a long, from several keys, or from several numbers.
   */
  DemonstrationTrackModelBuilder id(long id);

  DemonstrationTrackModelBuilder id(long id1, long id2);

  DemonstrationTrackModelBuilder id(CharSequence key);

  DemonstrationTrackModelBuilder id(CharSequence key1, long id2);

  DemonstrationTrackModelBuilder id(CharSequence key, CharSequence... otherKeys);

  DemonstrationTrackModelBuilder id(Number... ids);

  /**
   * @param layoutRes The layout resource for the view that represents this model
   */
  DemonstrationTrackModelBuilder layout(@LayoutRes int layoutRes);

  DemonstrationTrackModelBuilder onBind(OnModelBoundListener<DemonstrationTrackModel_, DemonstrationTrackHolder> listener);

  /**
   * The click callback is a Kotlin Function1 that receives the clicked View and returns Unit.
   */
  DemonstrationTrackModelBuilder onItemClickListener(Function1<? super View, Unit> listener);

  DemonstrationTrackModelBuilder onUnbind(OnModelUnboundListener<DemonstrationTrackModel_, DemonstrationTrackHolder> listener);

  DemonstrationTrackModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<DemonstrationTrackModel_, DemonstrationTrackHolder> listener);

  DemonstrationTrackModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<DemonstrationTrackModel_, DemonstrationTrackHolder> listener);

  DemonstrationTrackModelBuilder pattern(String pattern);

  DemonstrationTrackModelBuilder selected(boolean selected);

  /**
   * Lets a row supply its own span size when it is shown in a grid.
   */
  DemonstrationTrackModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
