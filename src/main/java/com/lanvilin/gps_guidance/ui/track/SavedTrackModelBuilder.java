/*
 * Declares the fluent setters an Epoxy controller uses to fill a saved-track row. Beside the usual
 * id, layout, lifecycle-listener and span-size calls, it takes the row's text fields, a preview as
 * a bitmap or URL, map bounds and two click callbacks. Every setter returns the builder for
 * chaining.
 */
package com.lanvilin.gps_guidance.ui.track;

import android.graphics.Bitmap;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.google.android.gms.maps.model.LatLngBounds;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface SavedTrackModelBuilder {
    SavedTrackModelBuilder id(long id);

    SavedTrackModelBuilder id(long id1, long id2);

    SavedTrackModelBuilder id(CharSequence id);

    SavedTrackModelBuilder id(CharSequence id, long id2);

    SavedTrackModelBuilder id(CharSequence id, CharSequence... otherIds);

    SavedTrackModelBuilder id(Number... ids);

    SavedTrackModelBuilder layout(int layoutRes);

    SavedTrackModelBuilder onBind(OnModelBoundListener<SavedTrackModel_, Holder> listener);

    SavedTrackModelBuilder onUnbind(OnModelUnboundListener<SavedTrackModel_, Holder> listener);

    SavedTrackModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<SavedTrackModel_, Holder> listener);

    SavedTrackModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<SavedTrackModel_, Holder> listener);

    SavedTrackModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    SavedTrackModelBuilder trackDate(String trackDate);

    SavedTrackModelBuilder trackName(String trackName);

    SavedTrackModelBuilder localTime(String localTime);

    SavedTrackModelBuilder trackUri(String trackUri);

    /**
     * The parameter name differs from the setter name, but it still sets the row's preview image.
     */
    SavedTrackModelBuilder previewBitmap(Bitmap bitmap);

    SavedTrackModelBuilder trackPreviewURL(String trackPreviewURL);

    /**
     * LatLngBounds is the Google Maps type for a rectangular area given by its south-west and
     * north-east corners.
     */
    SavedTrackModelBuilder latLngBounds(LatLngBounds latLngBounds);

    /**
     * Function0<Unit> is a Kotlin no-argument lambda. Kotlin callers pass a block, while Java
     * callers must return Unit.INSTANCE from it.
     */
    SavedTrackModelBuilder onItemClicked(Function0<Unit> listener);

    /**
     * Same callback shape as onItemClicked, but it is stored separately, so the two actions stay
     * independent.
     */
    SavedTrackModelBuilder onDeleteClicked(Function0<Unit> listener);
}
