/*
 * Declares blocking calls used to store a field boundary built from a polygon builder: a check for
 * a duplicate name, the save itself, which returns a Long, and lookups of a group or crop entity
 * by Int id.
 */
package com.lanvilin.gps_guidance.domain.repository

import com.lanvilin.gps_guidance.maps.model.PolygonBuilder
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.objects.response.CropEntity
import com.alvorix.lanvilin.objects.response.HandbookCategoryEntity

interface BoundaryFieldRepository {
    /**
     * Lets a caller test a name before saveFieldEntity, whose signature has no way to report a
     * duplicate.
     */
    fun isFieldNameDuplicated(fieldName: String): Boolean

    fun saveFieldEntity(
        fieldName: String,
        description: String,
        geometrySource: FieldEntity.GeometrySource,
        polygonBuilder: PolygonBuilder,
        groupId: Int,
        cropId: Int,
        area: Double
    ): Long

    fun getGroupEntityById(id: Int): HandbookCategoryEntity

    fun getCropEntityById(id: Int): CropEntity
}
