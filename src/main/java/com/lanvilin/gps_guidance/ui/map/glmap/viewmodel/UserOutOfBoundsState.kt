/*
 * Immutable state whose direction and distance have no defaults, so every caller must supply both.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import kotlin.Pair

data class UserOutOfBoundsState(
    val isVisible: Boolean = false,
    val direction: Pair<Double, Double>,
    val distance: Double
)
