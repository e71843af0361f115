/*
 * Immutable record of one polygon's key, vertices, colour and depth.
 */
package com.dorbetec.components

import androidx.compose.ui.graphics.Color

data class PolygonData(
    val key: Any,
    val vertices: List<Pair<Double, Double>>,
    val color: Color,
    val depth: Float = 0.02f,
)
