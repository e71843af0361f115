/*
 * Builds the Epoxy rows for the recent tracks list. Each build drops repeated foIds, renders one
 * row per track with its formatted text, status and click callbacks, and may append a pagination
 * loader. Setting selectedTrackId reorders the current bundle so the chosen track comes first and
 * sets it again, while setting savingStatus rebuilds from the same data. paginationLoaderModel is
 * lateinit, so it must be assigned before any build that appends it.
 */
package com.lanvilin.gps_guidance.presenter.adapters.track.recent_tracks

import android.app.Activity
import android.content.Context
import android.text.format.DateFormat
import android.util.Log
import com.airbnb.epoxy.TypedEpoxyController
import com.lanvilin.gps_guidance.ui.map.RecentTracksCallbacks
import com.lanvilin.gps_guidance.ui.viewmodel.RecentTracksViewModel.RecentTrack
import com.lanvilin.task_manager.utils.loader.PaginationLoaderModel_
import com.alvorix.lanvilin.core.converter.MetricConverter
import kotlin.properties.Delegates

class RecentTracksController(
    val context: Context,
    private val trackPreviewLocalTime: String
) : TypedEpoxyController<RecentTrackBundle>() {

    companion object {
        /**
         * Shared by every instance through the companion object and overwritten with this
         * controller's context on each build.
         */
        var GLIDE_CONTEXT: Context? = null
    }

    var onChangeSelectedTrack: ((RecentTrack) -> Unit)? = null
    /**
     * -1 means no explicit choice, in which case buildModels marks the first row as selected.
     * Changes made before any data is set only store the value.
     */
    var selectedTrackId: Int by Delegates.observable(-1) { _, _, newValue ->
        currentData?.let {
            setData(moveSelectedTrack(newValue, it))
        }
    }
    /**
     * Any assignment, even of the same value, rebuilds from the current data, because it can
     * change the status shown on the first row.
     */
    var savingStatus: Int? by Delegates.observable<Int?>(null) { _, _, _ ->
        currentData?.let { setData(it) }
    }
    var recentTracksCallbacks: RecentTracksCallbacks? = null
    var onDeletedTrackClicked: OnRecentTrackDelete? = null
    lateinit var paginationLoaderModel: PaginationLoaderModel_
    lateinit var activity: Activity

    override fun buildModels(bundle: RecentTrackBundle) {
        GLIDE_CONTEXT = context
        val data = bundle.data

        // Remove same Id
        val tracksSet = hashSetOf<Int>()
        // Only the first occurrence of each foId is kept: foIds [5, 7, 5] become [5, 7]. This
        // keeps the model ids unique, which Epoxy requires.
        val filteredData = arrayListOf<RecentTrack>()
        data.forEach {
            val added = tracksSet.add(it.track.foId)
            if (added) filteredData.add(it)
        }

        filteredData.forEachIndexed { index, recentTrack ->
            val track = recentTrack.track
            // The first new track is shown with status 103 while saving status is 0
            val trackStatus = if (index == 0 && track.status == 0 &&
                savingStatus == 0) {
                // A null savingStatus does not match 0, so in that case the track keeps its own
                // status.
                103
            }
            else {track.status}
            // The trailing comma is added only to a non-blank name. A blank or null name gives an
            // empty string, so the description can start with spaces.
            val taskName = if (!recentTrack.task?.getDisplayTaskName(context).isNullOrBlank()) "${recentTrack.task?.getDisplayTaskName(context)}," else ""
            val fieldName = if (!recentTrack.field?.name.isNullOrBlank()) "${recentTrack.field?.name}," else ""

            Log.d("TRACK_STATUS", "$trackStatus")

            RecentTracksModel_()
                .id(track.foId)
                .selectedTrack(selectedTrackId == -1 && index == 0 || (selectedTrackId == track.foId))
                .trackName("${track.name} - ${MetricConverter.getArea(context).toUserSystemStr(track.area)}")
                .trackDate(DateFormat.getMediumDateFormat(context).format(track.endTime))
                .trackDescription("$taskName $fieldName ${MetricConverter.getShortLength(context)
                    .toUserSystemStr(track.coverageWidth)}")
                .trackPreviewURL(track.trackPreviewImage?.url)
                .status(trackStatus)
                .trackStatus(recentTrack.trackStatus)
                .previewBitmap(track.trackPreviewImage?.icon)
                .trackDistance(track.length)
                .skipMemoryCache(track.isNewTrack)
                .onDeleteClicked {
                    onDeletedTrackClicked?.onRecentTrackDeleteClick(recentTrack)
                }
                .onRenameClicked {
                    recentTracksCallbacks?.onRecentTrackRenameClick(recentTrack)
                }
                .onRecoverClicked {
                    recentTracksCallbacks?.onRestoreTrackClick(recentTrack)
                }
                .onTrackContinueClick { _ ->
                    if (recentTrack.track.status == 0) {
                        // Status 0 routes to continue, and every other status routes to restore.
                        recentTracksCallbacks?.onRecentTrackContinueClick(recentTrack)
                    } else recentTracksCallbacks?.onRecentTrackRestoreClick(recentTrack)
                }
                .onTrackDetailsClick { _ ->
                    if (recentTrack.track.status == 0) {
                        // Status 0 shows the task, and every other status saves the track.
                        recentTracksCallbacks?.onRecentTrackShowTaskClick(recentTrack)
                    } else recentTracksCallbacks?.onRecentTrackSaveClick(recentTrack)
                }
                .onSelectTrack {
                    onChangeSelectedTrack?.invoke(recentTrack)
                }
                .addTo(this)
        }
        // The size is taken from the raw list before duplicates are removed, so a bundle of two
        // rows with the same foId still gets the loader.
        if (!bundle.showPaginationLoad && bundle.data.size > 1) {
            Log.d("showPaginationLoad", "${bundle.data.size}; load = ${bundle.showPaginationLoad}")
            paginationLoaderModel.addTo(this)
        }
    }

    private fun moveSelectedTrack(
        foId: Int,
        bundle: RecentTrackBundle
    ): RecentTrackBundle {
        val index = bundle.data.indexOfFirst { it.track.foId == foId }
        // An unknown foId, including -1, leaves the order unchanged.
        if (index == -1) return bundle

        // This mutates the list of the bundle passed in, which is currentData itself. The
        // remaining tracks are re-sorted newest first by endTime: for [A(t3), B(t1), C(t2)],
        // selecting B gives [B, A, C].
        val elem = bundle.data.removeAt(index)
        if (bundle.data.size > 1) {
            bundle.data.sortByDescending { it.track.endTime }
        }
        // The selected track is taken out of its old position and inserted at the front.
        bundle.data.add(0, elem)
        return bundle
    }
}
