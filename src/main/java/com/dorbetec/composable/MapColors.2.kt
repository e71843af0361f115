package com.dorbetec.composable

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Process-wide cache. Once it is set, defaultMapColors returns it and ignores any later
 * MaterialTheme changes.
 */
internal var defaultMapColorsCached: MapColors? = null

data class MapColors(
    val primary: Color,
    val secondary: Color,
    val tertiary: Color,
    val background: Color,
    val surface: Color,
)

val defaultMapColors: MapColors
    /**
     * Composable because MaterialTheme.colorScheme can only be read inside composition.
     */
    @Composable
    get() {
        // The first call builds the colors from the current theme and stores them. Later calls
        // reuse the stored instance.
        return defaultMapColorsCached ?: MapColors(
                primary = MaterialTheme.colorScheme.primary,
                secondary = MaterialTheme.colorScheme.primary,
                tertiary = MaterialTheme.colorScheme.primary,
                background = MaterialTheme.colorScheme.primary,
                surface = MaterialTheme.colorScheme.primary
            ).also { defaultMapColorsCached = it}
    }

@Composable
fun mapColors(
    primary: Color = Color.Unspecified,
    secondary: Color = Color.Unspecified,
    tertiary: Color = Color.Unspecified,
    background: Color = Color.Unspecified,
    surface: Color = Color.Unspecified
): MapColors {
    return defaultMapColors.copy(
        primary = primary,
        secondary = secondary,
        tertiary = tertiary,
        background = background,
        surface = surface
    )
}
