/*
 * Wraps an optional JTS work-area geometry, null by default.
 */
package com.lanvilin.gps_guidance.data_mediators.entity

import com.vividsolutions.jts.geom.Geometry

data class FieldWorkAreaEntity(
    val workArea: Geometry? = null,
)
