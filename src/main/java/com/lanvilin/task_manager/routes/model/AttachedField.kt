/*
 * Holds a field's id, name, distance and optional geometry, copied directly from a FieldEntity,
 * whose foId becomes id.
 */
package com.lanvilin.task_manager.routes.model

import com.alvorix.lanvilin.db.entity.FieldEntity
import com.vividsolutions.jts.geom.MultiPolygon

data class AttachedField(
    val id: Int,
    val name: String,
    val distance: Double,
    val geometry: MultiPolygon?
) {
    companion object {
        fun fromFieldEntity(field: FieldEntity) = AttachedField(
            field.foId,
            field.name,
            field.distance,
            field.geometry
        )
    }
}
