/*
 * Chainable setter contract for building a GPS source list item. It covers Epoxy identity, layout,
 * span and lifecycle-listener hooks, plus item fields for the icon, name, value, selection and
 * purchase flags. Every method returns the builder so that calls can be chained, and the listener
 * types are tied to GpsSourceModel_ and GpsSourceHolder.
 */
package com.lanvilin.gps_guidance.ui.device_connection.select_source.adapter;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public interface GpsSourceModelBuilder {
  GpsSourceModelBuilder id(long id);

  GpsSourceModelBuilder id(long id1, long id2);

  GpsSourceModelBuilder id(CharSequence key);

  GpsSourceModelBuilder id(CharSequence key, long id);

  GpsSourceModelBuilder id(CharSequence key1, CharSequence... key2);

  GpsSourceModelBuilder id(Number... ids);

  GpsSourceModelBuilder layout(int layoutRes);

  GpsSourceModelBuilder onBind(OnModelBoundListener<GpsSourceModel_, GpsSourceHolder> listener);

  GpsSourceModelBuilder onUnbind(OnModelUnboundListener<GpsSourceModel_, GpsSourceHolder> listener);

  GpsSourceModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<GpsSourceModel_, GpsSourceHolder> listener);

  GpsSourceModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<GpsSourceModel_, GpsSourceHolder> listener);

  GpsSourceModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  /**
   * There are two click overloads: a plain view listener, and one typed to GpsSourceModel_ and
   * GpsSourceHolder.
   */
  GpsSourceModelBuilder onItemClick(View.OnClickListener onItemClick);

  GpsSourceModelBuilder onItemClick(OnModelClickListener<GpsSourceModel_, GpsSourceHolder> onItemClick);

  GpsSourceModelBuilder icon(int icon);

  /**
   * gpsSourceName takes a boxed Integer, so a null name can be passed, unlike the primitive int
   * that icon takes.
   */
  GpsSourceModelBuilder gpsSourceName(Integer gpsSourceName);

  GpsSourceModelBuilder gpsSourceValue(String gpsSourceValue);

  GpsSourceModelBuilder showIsSelected(boolean showIsSelected);

  GpsSourceModelBuilder isLockInFree(boolean isLockInFree);

  GpsSourceModelBuilder isPurchased(boolean isPurchased);
}
