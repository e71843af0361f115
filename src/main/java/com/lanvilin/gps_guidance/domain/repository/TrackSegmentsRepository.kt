/*
 * Declares one suspend call that returns a field's track segment buffers as an insertion-ordered
 * map from Int key to JTS MultiPolygon.
 */
package com.lanvilin.gps_guidance.domain.repository

import com.vividsolutions.jts.geom.MultiPolygon

import java.util.LinkedHashMap

interface TrackSegmentsRepository {
    suspend fun getTrackSegmentsBuffers(fieldId: Int): LinkedHashMap<Int, MultiPolygon>
}
