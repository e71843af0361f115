/*
 * Declares the chainable setters for a GPS status row model: each method returns the builder so
 * calls can be strung together, and GpsStatusModel_ implements it by returning itself.
 */
package com.lanvilin.gps_guidance.ui.dialog.gps_status.adapter;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Builder for {@link GpsStatusModel_}, an Epoxy model showing a GPS status line with a subtext and an icon.
 */
public interface GpsStatusModelBuilder {
    /**
     * Sets the secondary line of the row; the main line is set by gpsStatusText.
     */
    GpsStatusModelBuilder gpsStatusItemSubtext(String gpsStatusItemSubtext);

    GpsStatusModelBuilder gpsStatusText(String gpsStatusText);

    /**
     * An int stored as is and compared numerically in GpsStatusModel_.equals; reset sets it back
     * to 0.
     */
    GpsStatusModelBuilder iconPos(int iconPos);

    /**
     * The id overloads give the row a stable identity built from longs, strings or a mix of both.
     */
    GpsStatusModelBuilder id(long id);

    GpsStatusModelBuilder id(long id1, long id2);

    GpsStatusModelBuilder id(CharSequence key);

    GpsStatusModelBuilder id(CharSequence key, long id);

    GpsStatusModelBuilder id(CharSequence key1, CharSequence... key2);

    GpsStatusModelBuilder id(Number... ids);

    GpsStatusModelBuilder layout(int layoutRes);

    GpsStatusModelBuilder onBind(OnModelBoundListener<GpsStatusModel_, GpsStatusHolder> listener);

    /**
     * Two overloads set the same click handler, so whichever is called last wins.
     */
    GpsStatusModelBuilder onItemClick(View.OnClickListener onItemClick);

    /**
     * Gets the clicked model and its holder, not just the View.
     */
    GpsStatusModelBuilder onItemClick(OnModelClickListener<GpsStatusModel_, GpsStatusHolder> listener);

    GpsStatusModelBuilder onUnbind(OnModelUnboundListener<GpsStatusModel_, GpsStatusHolder> listener);

    GpsStatusModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<GpsStatusModel_, GpsStatusHolder> listener);

    GpsStatusModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<GpsStatusModel_, GpsStatusHolder> listener);

    GpsStatusModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
