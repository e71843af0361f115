/*
 * Immutable holder for the current track line as coordinate pairs and for saved track lines keyed
 * by string.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import kotlin.Pair

data class TrackLineState(
    val currentTrackLine: List<Pair<Double, Double>> = emptyList(),
    val savedTrackLines: Map<String, List<Pair<Double, Double>>> = HashMap()
)
