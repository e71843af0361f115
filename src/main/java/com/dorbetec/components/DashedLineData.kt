/*
 * Stores a dashed line's arguments while DashedLinesManager waits for the camera to be ready.
 */
package com.dorbetec.components

import androidx.compose.ui.graphics.Color

import kotlin.Pair

internal data class DashedLineData(
    val key: Any,
    val vertices: List<Pair<Double, Double>>,
    val color: Color,
    val width: Float,
    val dashSize: Float,
    val gapSize: Float
)
