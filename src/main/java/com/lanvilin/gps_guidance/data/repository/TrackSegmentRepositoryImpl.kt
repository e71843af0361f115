/*
 * Reads track segment buffers as multipolygons keyed by integer, preserving order.
 */
package com.lanvilin.gps_guidance.data.repository

import android.content.Context

import com.lanvilin.gps_guidance.domain.repository.TrackSegmentsRepository
import com.alvorix.lanvilin.db.helper.DBHelper
import com.vividsolutions.jts.geom.MultiPolygon

class TrackSegmentRepositoryImpl(private val context: Context) : TrackSegmentsRepository{
    override suspend fun getTrackSegmentsBuffers(fieldId: Int): LinkedHashMap<Int, MultiPolygon> {
        // Looks up the segments using the passed id, then converts them into buffers.
        return DBHelper.TRACK_SEGMENT_DB_HELPER.getTrackSegmentsBuffer(
            context.contentResolver,
            DBHelper.TRACK_SEGMENT_DB_HELPER.getTrackSegmentsByTrackId(context.contentResolver, fieldId)
        )
    }
}
