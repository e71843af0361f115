/*
 * Turns a list of stored tracks and the current view mode into Epoxy row models, one per track, as
 * list rows or grid rows. Each model gets the track's name, end date, coverage width in the user's
 * length unit, favorite flag and preview, plus callbacks that report taps through the two listener
 * interfaces.
 */
package com.lanvilin.gps_guidance.ui.track.adapter

import android.content.Context
import android.view.View
import com.airbnb.epoxy.Typed2EpoxyController
import com.lanvilin.gps_guidance.ui.track.settings.SavedTrackSettings
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.db.entity.TrackEntity
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

class SavedTrackController(
    private val context: Context,
    private val selectedTrackListener: OnTrackSelectedListener,
    private val onTrackMenuClick: OnTrackMenuClick
) : Typed2EpoxyController<List<TrackEntity>, SavedTrackSettings.ViewMode>() {

    /**
     * Built once and reused by every build, giving labels such as 07 Mar in the device locale.
     */
    private val dateFormat: DateFormat = SimpleDateFormat("dd MMM", Locale.getDefault())

    override fun buildModels(data: List<TrackEntity>, viewMode: SavedTrackSettings.ViewMode) {
        // An empty list adds no rows, and the helper is called again on each build that gets an
        // empty list.
        if (data.isEmpty()) AppboyHelper.GUIDANCE.noTrack(context)

        data.forEach { track ->
            val name = track.name ?: ""
            when (viewMode) {
                SavedTrackSettings.ViewMode.LIST -> {
                    // foId serves both as the Epoxy id, which Epoxy uses to match rows between
                    // builds, and as the id the click callbacks pass back.
                    SavedTrackModelList_()
                        .id(track.foId)
                        .trackId(track.foId)
                        .trackName(name)
                        .trackInfoDate(dateFormat.format(track.endTime))
                        .trackInfoHeight(MetricConverter.getShortLength(context).toUserSystemStr(track.coverageWidth))
                        .onTrackMenuClick(onTrackMenuClick)
                        .onItemClicked(View.OnClickListener { selectedTrackListener.onTrackSelect(track.foId) })
                        .isFavorite(track.favoriteBool)
                        .apply {
                            // With no preview, previewBitmap and mapUrl stay null and the row
                            // shows the placeholder drawable; an icon also sets the bitmap, which
                            // the model draws ahead of the url.
                            track.trackPreviewImage?.run {
                                if (this.isIcon) previewBitmap(icon)
                                mapUrl(url)
                            }
                        }.addTo(this)
                }
                SavedTrackSettings.ViewMode.TABLE -> {
                    SavedTrackModelGrid_()
                        .id(track.foId)
                        .trackId(track.foId)
                        .trackName(name)
                        .trackInfoDate(dateFormat.format(track.endTime))
                        .trackInfoHeight(MetricConverter.getShortLength(context).toUserSystemStr(track.coverageWidth))
                        .onTrackMenuClick(onTrackMenuClick)
                        .onItemClicked(View.OnClickListener { selectedTrackListener.onTrackSelect(track.foId) })
                        .isFavorite(track.favoriteBool)
                        .apply {
                            track.trackPreviewImage?.run {
                                if (this.isIcon) previewBitmap(icon)
                                mapUrl(url)
                            }
                        }.addTo(this)
                }
            }
        }
    }

    /**
     * Receives the tapped track's foId.
     */
    interface OnTrackSelectedListener {
        fun onTrackSelect(trackIndex: Int)
    }

    /**
     * anchor is the tapped menu icon; isFavorite is the flag bound into that row.
     */
    interface OnTrackMenuClick {
        fun onTrackMenuSelect(anchor: View, trackId: Int, isFavorite: Boolean)
    }
}
