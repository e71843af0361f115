/*
 * Builds the Epoxy rows for the demonstration-track list: one row per track, then an add-manually
 * row and an info row. The saved Wi-Fi device address and port decide which track row is selected.
 * Click lambdas set on the controller are wired into the models on each build. addNewModel and
 * infoModel must be assigned before the first build, or reading them throws
 * UninitializedPropertyAccessException.
 */
package com.lanvilin.gps_guidance.ui.better_accuracy.demonstration.adapter

import android.content.Context
import android.view.View
import com.airbnb.epoxy.TypedEpoxyController
import com.lanvilin.gps_guidance.ui.better_accuracy.demonstration.DemonstrationTrack
import com.lanvilin.gps_guidance.ui.device_connection.common.AddNewModel_
import com.lanvilin.gps_guidance.ui.device_connection.common.InfoModel_
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.lanviLinSettings

internal class DemonstrationTrackController(val context: Context) :
    TypedEpoxyController<List<DemonstrationTrack>?>() {

    lateinit var addNewModel: AddNewModel_
    lateinit var infoModel: InfoModel_

    /**
     * Read only inside buildModels, so assigning a new lambda takes effect on the next model
     * build.
     */
    var onAddNewClick: ((View?) -> Unit)? = null
    var onDemonstrationTrackClick: ((DemonstrationTrack) -> Unit)? = null

    override fun buildModels(data: List<DemonstrationTrack>?) {
        // Read on every build. A track is selected only when both ip and port match; a match on ip
        // alone leaves the row unselected.
        val address = lanviLinSettings.getWifiDeviceIpAddress()
        val port = lanviLinSettings.getWifiDevicePort()
        // Null data still renders the add-manually and info rows, which always come after the
        // tracks. Each row's id is the track IP and port.
        data?.forEach { track ->
            DemonstrationTrackModel_()
                .id("${track.ip}:${track.port}")
                .selected(track.ip == address && track.port == port)
                .pattern(track.pattern)
                .accuracy(track.accuracy)
                .onItemClickListener { _ ->
                    onDemonstrationTrackClick?.invoke(track)
                }
                .addTo(this)
        }
        // A null onAddNewClick passes a null listener, so the row gets no click handler.
        addNewModel
            .text(context.getString(R.string.add_manually))
            .onAddNewClick(onAddNewClick?.let { click -> View.OnClickListener { view: View? -> click(view) } })
            .addTo(this)
        infoModel
            .infoText(context.getString(R.string.demo_track_connection_info))
            .addTo(this)
    }
}
