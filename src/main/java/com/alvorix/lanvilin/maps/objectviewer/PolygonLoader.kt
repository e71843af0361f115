/*
 * Loads the merged coverage buffer of matching tracks as one map overlay, off the main thread.
 * getPolygonOverlayMaybe wraps loadInBackground, which first queries the local database through
 * getOverlay. When nothing is found, it syncs the relevant track geometry to the device and
 * queries once more. getOverlay filters tracks by the constructor ids, where -1 means "no filter"
 * for field, track and excluded track, and it combines their buffers into one MultiPolygon.
 */
package com.alvorix.lanvilin.maps.objectviewer

import android.content.Context
import android.util.Log
import com.alvorix.lanvilin.core.LOG
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.SelectionQueryBuilder
import com.alvorix.lanvilin.db.helper.SimpleDBHelper
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata.TRACKS_TABLE
import com.alvorix.lanvilin.db.helper.lanviLinDBProvider.GeomFormat
import com.alvorix.lanvilin.maps.model.MapOptionsFactory
import com.alvorix.lanvilin.maps.model.MultiPolygonOverlay
import com.alvorix.lanvilin.spatial.SpatialUtils
import com.alvorix.lanvilin.synchronize.SyncTracks
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.vividsolutions.jts.geom.MultiPolygon
import com.vividsolutions.jts.io.ParseException
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers

class PolygonLoader(val context: Context, val taskId: Int, val fieldId: Int, val trackId: Int, val notInTrackId: Int) {

    var LOAD_ERR = "LOAD_ERR"

    /**
     * The callable runs on the database scheduler and the result arrives on the main thread; a
     * null from loadInBackground ends the Maybe empty instead of emitting a value.
     */
    fun getPolygonOverlayMaybe(): Maybe<MultiPolygonOverlay> {
        return Maybe.fromCallable<MultiPolygonOverlay> { loadInBackground() }
            .subscribeOn(DBHelper.DB_SCHEDULER)
            .observeOn(AndroidSchedulers.mainThread())
    }

    private fun loadInBackground(): MultiPolygonOverlay? {
        LOG.e("loadTrack", "START")
        var trackOverlay = getOverlay()
        if (trackOverlay == null) {
            Log.d("loadRecentTrackLine__", "--->" +  trackId + " - " + trackOverlay + " <--- ")
        }

        // This fallback runs only when the local query found nothing. A specific trackId takes
        // priority over taskId, and with both at -1 no sync is tried and null is returned.
        if (trackOverlay == null) {
            if (trackId != -1) {
                val track = DBHelper.TRACK_DB_HELPER.getEntity(context.contentResolver, trackId)
                if (track != null) {
                    SyncTracks.syncTrackGeometryToDevice(context, track)
                    trackOverlay = getOverlay()
                }
            } else if (taskId != -1) {
                // Every track of the task is synced before the single re-query, so the combined
                // result covers all of them.
                for (track in DBHelper.TRACK_DB_HELPER.getTrackByTaskId(context.contentResolver, taskId)) {
                    SyncTracks.syncTrackGeometryToDevice(context, track)
                }
                trackOverlay = getOverlay()
            }
        }
        if (trackOverlay != null) {
            trackOverlay.bounds

        }
        return trackOverlay
    }



    private fun getOverlay(): MultiPolygonOverlay? {
        // The task filter is always applied, even when taskId is -1, and status is limited to 0 or
        // 2.
        val selectionQueryBuilder = SelectionQueryBuilder()
            .expr(TRACKS_TABLE.TASK_ID.getName(), " = ", taskId)
            .expr(TRACKS_TABLE.STATUS.getName(),
                " IN " + String.format("(%d,%d)", 0, 2))
        if (fieldId != -1) {
            selectionQueryBuilder.expr(TRACKS_TABLE.FIELD_ID.getName(), " = ", fieldId)
        }
        if (trackId != -1) {
            selectionQueryBuilder.expr(TRACKS_TABLE.ID_COLUMN.getName(), " = ", trackId)
        }
        // The exclusion is added only when there is no specific trackId, since an id equality
        // already selects one row.
        if (notInTrackId != -1 && trackId == -1) {
            selectionQueryBuilder.expr(TRACKS_TABLE.ID_COLUMN.getName(), " <> ", notInTrackId)
        }

        // The query returns one column. ST_Collect merges the BUFFER geometries of all matching
        // rows and CastToMultiPolygon turns the result into a MultiPolygon; %1$s is replaced by
        // the BUFFER column name inside the WKB geometry expression.
        val c = DBHelper.TRACK_DB_HELPER.query(context.contentResolver, arrayOf(
            String.format(GeomFormat.WKB.geomQuery("CastToMultiPolygon(ST_Collect(%1\$s))", "%1\$s"), TRACKS_TABLE.BUFFER.getName())),
            selectionQueryBuilder.toString(), selectionQueryBuilder.argsArray, null)

        return SimpleDBHelper.getEntity<MultiPolygonOverlay>(c
        ) {
            try {
                // A null column, as when no row matched, leads to a null result.
                if (!it.isNull(0)) {
                    val trackCoverageOptions = MapOptionsFactory.newTrackCoverageOptions()
                    return@getEntity MultiPolygonOverlay(
                        trackCoverageOptions,
                        SpatialUtils.fromWKB(it.getBlob(0)) as MultiPolygon
                    )
                }
            } catch (e: ParseException) {
                // A WKB parse failure is logged and reported, then null is returned as for an
                // empty result.
                e.printStackTrace()
                CrashlyticsUtils.logThrowable(e)
            }
            null
        } as MultiPolygonOverlay?
    }


}
