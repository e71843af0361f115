package com.selrivel.core.ui.compose.theme

import androidx.compose.ui.graphics.Color

/**
 * Every field has a default, so MapColors() uses lightTramLinesColors.
 */
class MapColors(
    val tramLinesColors: List<Color> = lightTramLinesColors,
    val fieldStrokeColor: Color = Color(0xFFFF832F),
    val routeColor: Color = Color.White,
)
