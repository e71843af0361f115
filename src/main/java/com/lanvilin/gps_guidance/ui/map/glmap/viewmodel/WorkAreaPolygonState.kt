/*
 * Immutable work-area state: an optional JTS geometry, coordinate-pair lists for the polygon and
 * its perimeters, and an optional headland.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import com.lanvilin.gps_guidance.ui.route_planning.SelectedHeadland
import com.vividsolutions.jts.geom.Geometry

import kotlin.Pair

/**
 * Every field has a default, so WorkAreaPolygonState() gives empty lists and null geometry and
 * headland.
 */
data class WorkAreaPolygonState(
    val originGeometry: Geometry? = null,
    val workAreaPolygon: List<Pair<Double, Double>> = emptyList(),
    val workAreaPolygonPerimeters: List<List<Pair<Double, Double>>> = emptyList(),
    val headland: SelectedHeadland? = null
)
