/*
 * Immutable snapshot of one track update: position, bearing, geodetic origin, and the geometry of
 * the buffer, implement sections and track line.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import com.lanvilin.passbuilder.util.GeodeticUtils
import com.google.android.gms.maps.model.LatLng
import com.vividsolutions.jts.geom.Coordinate

/**
 * Each geometry is an Int paired with a coordinate list, and the implement sections are also keyed
 * by Int.
 */
data class TrackInfoData(
    val position: LatLng,
    val bearing: Float,
    val originGeoPoint: GeodeticUtils.GeoPoint,
    val newBuffer: Pair<Int, List<Coordinate>>,
    val newImplementSections: Map<Int, Pair<Int, List<Coordinate>>>,
    val trackLine: Pair<Int, List<Coordinate>>,
    val goesReverse: Boolean,
    val isImplementDown: Boolean
)
