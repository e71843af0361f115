/*
 * Turns a list of TrackEntity into Epoxy rows. Each track with a name becomes one row showing its
 * name and length in user units, end time, bounds and preview, and row clicks go to the presenter
 * with the track's index. An empty list shows a single empty-state row instead.
 */
package com.lanvilin.gps_guidance.ui.track

import android.content.Context
import com.airbnb.epoxy.TypedEpoxyController
import com.lanvilin.gps_guidance.presenter.SelectTrackPresenter
import com.lanvilin.gps_guidance.utils.translate
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.db.entity.TrackEntity
import com.alvorix.lanvilin.maps.Utils
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

class SavedTrackController(val context: Context) :
    TypedEpoxyController<List<TrackEntity>>() {

    /**
     * Must be assigned before any row is clicked, since the click lambdas read it then.
     */
    lateinit var presenter: SelectTrackPresenter

    private val formatter = SimpleDateFormat("z", Locale.getDefault())
    /**
     * The formatter uses the default time zone, so this is that zone's short name, worked out once
     * when the controller is built.
     */
    private val localTime = formatter.format(Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault()).time)

    override fun buildModels(data: List<TrackEntity>) {
        // index is the position in data, not among the rows built, because tracks whose name is
        // null are skipped yet still count.
        data.forEachIndexed { index, trackEntity ->
            if (trackEntity.name != null) {
                val trackNameWithLength = StringBuilder().apply { append(
                    translate(
                        trackEntity.name!!
                    )
                ).append(" (${MetricConverter.getLength(context).toUserSystemStr(trackEntity.length)})")
                }.toString()
                savedTrack {
                    // The uri is the row id Epoxy uses to tell rows apart when diffing, so each
                    // track needs its own uri.
                    id(trackEntity.uri)
                    trackName(trackNameWithLength)
                    trackDate(dateFormat.format(trackEntity.endTime))
                    trackUri(trackEntity.uri)
                    localTime(localTime)
                    latLngBounds(Utils.envelopeToBounds(trackEntity.track))
                    trackPreviewURL(trackEntity.trackPreviewImage?.url)
                    previewBitmap(trackEntity.trackPreviewImage?.icon)
                    onItemClicked { presenter.onTrackClick(index) }
                    onDeleteClicked { presenter.deleteTrack(index) }
                }
            }
        }
        // When every track has a null name, no rows appear at all, because the empty state shows
        // only for an empty list.
        if (data.isEmpty()) {
            emptyState {
                id(EmptyStateModel::class.java.name)
            }
        }
    }

    /**
     * Initialised when the controller is built, before any buildModels call; it gives the day,
     * short month name and 24-hour time.
     */
    private val dateFormat: DateFormat = SimpleDateFormat("dd MMM - HH:mm", Locale.getDefault())
}
