/*
 * Holds an optional field entity and an optional new geometry source; both default to null.
 */
package com.lanvilin.gps_guidance.domain.entity.track_params_entities

import com.alvorix.lanvilin.db.entity.FieldEntity

data class FieldParam(
    val field: FieldEntity? = null,
    val newField: FieldEntity.GeometrySource? = null
)
