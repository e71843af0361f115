/*
 * Holds one pin marker's key, coordinate pair, radius, one-character label, colours, and a name
 * with a showName flag, visible only inside this module.
 */
package com.dorbetec.components

import androidx.compose.ui.graphics.Color

internal data class PinMarkerData(
    val key: Any,
    val position: Pair<Double, Double>,
    val radius: Double,
    val label: Char,
    val backgroundColor: Color,
    val strokeColor: Color, // Colore del bordo
    val textColor: Color,
    val showName: Boolean,
    val name: String,
    val nameBackgroundColor: Color
)
