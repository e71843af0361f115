/*
 * Declares the chainable setup calls for one recent-track list item. Every method returns the
 * builder, so a caller can chain the content values, Epoxy lifecycle listeners, click and action
 * callbacks, and an id in one expression. RecentTracksModel_ implements this interface by storing
 * each value on itself before the item is added to a controller.
 */
package com.lanvilin.gps_guidance.presenter.adapters.track.recent_tracks;

import android.graphics.Bitmap;
import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface RecentTracksModelBuilder {
    /**
     * Overrides the layout resource that the item inflates in place of the model's default layout.
     */
    RecentTracksModelBuilder layout(int layoutRes);

    /**
     * The bound listener runs after the item's views are filled; the unbound listener runs when
     * they are released.
     */
    RecentTracksModelBuilder onBind(OnModelBoundListener<RecentTracksModel_, RecentTrackHolder> listener);

    RecentTracksModelBuilder onUnbind(OnModelUnboundListener<RecentTracksModel_, RecentTrackHolder> listener);

    /**
     * The state listener receives Epoxy's visibility state codes, and the changed listener
     * receives visible percentages and pixel sizes.
     */
    RecentTracksModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<RecentTracksModel_, RecentTrackHolder> listener);

    RecentTracksModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<RecentTracksModel_, RecentTrackHolder> listener);

    RecentTracksModelBuilder trackName(String trackName);

    RecentTracksModelBuilder trackDescription(String trackDescription);

    RecentTracksModelBuilder trackDate(String trackDate);

    RecentTracksModelBuilder trackPreviewURL(String trackPreviewURL);

    /**
     * Distance is a double; the model compares it with Double.compare and hashes its raw bits.
     */
    RecentTracksModelBuilder trackDistance(double trackDistance);

    /**
     * trackStatus and status are separate int fields, and each is set on its own.
     */
    RecentTracksModelBuilder trackStatus(int trackStatus);

    RecentTracksModelBuilder skipMemoryCache(boolean skipMemoryCache);

    RecentTracksModelBuilder selectedTrack(boolean selectedTrack);

    /**
     * A plain view listener is stored as given, while the overload below wraps a model-aware
     * listener that is also handed the model when the click fires.
     */
    RecentTracksModelBuilder onTrackContinueClick(View.OnClickListener onTrackContinueClick);

    RecentTracksModelBuilder onTrackContinueClick(OnModelClickListener<RecentTracksModel_, RecentTrackHolder> onTrackContinueClick);

    RecentTracksModelBuilder onTrackDetailsClick(View.OnClickListener onTrackDetailsClick);

    RecentTracksModelBuilder onTrackDetailsClick(OnModelClickListener<RecentTracksModel_, RecentTrackHolder> onTrackDetailsClick);

    /**
     * Kotlin no-argument callbacks; Unit is the Kotlin counterpart of a void result.
     */
    RecentTracksModelBuilder onDeleteClicked(Function0<Unit> onDeleteClicked);

    RecentTracksModelBuilder onSelectTrack(Function0<Unit> onSelect);

    RecentTracksModelBuilder onRenameClicked(Function0<Unit> onRenameClicked);

    RecentTracksModelBuilder onRecoverClicked(Function0<Unit> onRecoverClicked);

    RecentTracksModelBuilder previewBitmap(Bitmap previewBitmap);

    RecentTracksModelBuilder status(int status);

    RecentTracksModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    /**
     * Epoxy uses these id overloads to match items across rebuilds, and it hashes string keys and
     * number groups into a single long.
     */
    RecentTracksModelBuilder id(long id);

    RecentTracksModelBuilder id(long id1, long id2);

    RecentTracksModelBuilder id(CharSequence key);

    RecentTracksModelBuilder id(CharSequence key, long id);

    RecentTracksModelBuilder id(CharSequence key, CharSequence... otherKeys);

    RecentTracksModelBuilder id(Number... keys);
}
