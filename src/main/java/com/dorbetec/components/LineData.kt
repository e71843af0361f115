package com.dorbetec.components

import androidx.compose.ui.graphics.Color
import kotlin.Pair

/**
 * Data for pending lines
 */
internal data class LineData(
    val key: Any,
    val vertices: List<Pair<Double, Double>>,
    val width: Float,
    val color: Color,
    val depth: Float,
)
