/*
 * Holds one field's descriptive text, outline builder, group and crop ids and area as an immutable
 * value whose equality compares every property.
 */
package com.lanvilin.gps_guidance.domain.entity

import com.lanvilin.gps_guidance.maps.model.PolygonBuilder
import com.alvorix.lanvilin.db.entity.FieldEntity

data class FieldDomainEntity(
        val fieldName: String,
        val description: String,
        val geometrySource: FieldEntity.GeometrySource,
        val polygonBuilder: PolygonBuilder,
        val groupId: Int,
        val cropId: Int,
        val area: Double
)
