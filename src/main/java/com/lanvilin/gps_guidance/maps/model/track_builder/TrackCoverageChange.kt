/*
 * Coverage update value; every field, including the optional multipolygon, defaults to zero or
 * null.
 */
package com.lanvilin.gps_guidance.maps.model.track_builder

import com.vividsolutions.jts.geom.MultiPolygon

data class TrackCoverageChange(
    val index: Int = 0,
    val length: Double = 0.0,
    val area: Double = 0.0,
    val polygon: MultiPolygon? = null,
    val totalArea: Double = 0.0
)
