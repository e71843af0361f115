/*
 * Holds an implement's drawn lines, center, bearing, offset and width. Every field has a default,
 * and the horizontal line starts with one default section.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import com.google.android.gms.maps.model.LatLng

data class ImplementPosition(
    val implementHorizonteLine: List<ImplementUiSection> = listOf(
        ImplementUiSection()
    ),
    val implementVerticalLine: List<Pair<Double, Double>> = emptyList(),
    val implementCenter: LatLng = LatLng(0.0, 0.0),
    val implementBearing: Float = 0f,
    val implementOffset: Double = 0.0,
    val implementWidth: Double = 0.0

)
