/*
 * Pairs a field's identity and crop color with its JTS LineString perimeter and validation status.
 */
package com.lanvilin.gps_guidance.domain.usecase.domain_entity

import com.alvorix.lanvilin.db.entity.FieldEntity
import com.vividsolutions.jts.geom.LineString

data class RouteFieldInfoDomainEntity(
    val fieldId: Int,
    val fieldName: String,
    val perimeter: LineString,
    val cropColor: String,
    val validationStatus: FieldEntity.GeometryValidationStatus
)
