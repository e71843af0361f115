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

/**
 * Colors the user picks a tram line color from; the first is the tram lines' default color.
 */
val lightTramLinesColors: List<Color> = listOf(
    Color(0xFFFF832F),
    Color(0xFFDB3E30),
    Color(0xFFF3A601),
    Color(0xFF39973D),
    Color(0xFF008DFF),
    Color(0xFF7B1FA2),
)
