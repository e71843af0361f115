/*
 * One drawable implement section: its number and its Cartesian endpoint pairs.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import kotlin.Pair

data class ImplementUiSection(
    val sectionNumber: Int = 0,
    val sectionCoordinates: List<Pair<Double, Double>> = emptyList(),
)
