/*
 * Holds one field's id, name, area, outline coordinates, holes, JTS perimeter lines and crop color
 * as a data class, so equality compares every property.
 */
package com.lanvilin.domain.entity.headland

import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineString

data class FieldData(
        val fieldId: Int,
        val fieldName: String,
        val fieldArea: Double,
        val points: List<Coordinate>,
        val holes: List<List<Coordinate>>,
        val perimeter: LineString,
        val secondaryPerimeter: LineString? = null,
        val cropColor: Int,
        val geoJson: String = "",
        val isFieldValid: Boolean = true) {
}
