/*
 * Declares blocking calls to save a point of interest and get back an Int, list the points of one
 * field, and delete one by id.
 */
package com.lanvilin.gps_guidance.domain.repository

import com.lanvilin.gps_guidance.domain.entity.PointOfInterestEntity

interface PoiRepository {
    fun savePoi(
        poiEntity: PointOfInterestEntity
    ): Int

    fun loadPoiByField(fieldId: Int): List<PointOfInterestEntity>

    fun deletePoi(poiId: Int)
}
