/*
 * Groups the colors and text style of the SelriVel dark dialogs behind two composition locals,
 * which SelriVelTheme reads. Where nothing provides a value, the locals fall back to a default
 * SelriVelColors and SelriVelTypography.
 */
package com.selrivel.core.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * The SelriVel design tokens the dark dialogs read: their colors and text styles.
 */
object SelriVelTheme {

    /**
     * The getter only reads a local, so ReadOnlyComposable lets it be called without adding a
     * group to the composition.
     */
    val colors: SelriVelColors
        @Composable
        @ReadOnlyComposable
        get() = LocalSelriVelColors.current

    val typography: SelriVelTypography
        @Composable
        @ReadOnlyComposable
        get() = LocalSelriVelTypography.current
}

class SelriVelColors(
    val backgroundSurface: Color = Color(0xff2b2f33),
    val textPrimary: Color = Color(0xffe6e8ea),
    val textWhite: Color = Color.White,
)

class SelriVelTypography(
    val labelRegularW600: TextStyle = TextStyle(fontSize = 14.sp, lineHeight = 20.sp, fontWeight = FontWeight.W600),
)

/**
 * A static local: providing a new value recomposes the whole provided content, not just its
 * readers.
 */
val LocalSelriVelColors = staticCompositionLocalOf { SelriVelColors() }

val LocalSelriVelTypography = staticCompositionLocalOf { SelriVelTypography() }
