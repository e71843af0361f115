package com.selrivel.core.ui.compose.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selrivel.core.ui.compose.utils.isTablet

/**
 * Paddings, spacings and the sizes of map controls; tablets get the larger set.
 */
class Sizes(
    val paddingExtraSmall: Dp = PaddingsDefaults.paddingExtraSmall,
    val paddingSmall: Dp = PaddingsDefaults.paddingSmall,
    val paddingMedium: Dp = PaddingsDefaults.paddingMedium,
    val paddingLarge: Dp = PaddingsDefaults.paddingLarge,
    val paddingExtraLarge: Dp = PaddingsDefaults.paddingExtraLarge,
    val spacingSmall: Dp = 8.dp,
    val imageSize: Dp = 48.dp,
    val mapBigFabSize: Dp = 56.dp,
    val mapButtonSize: Dp = 48.dp,
    val mapControlsFabIconSize: Dp = 24.dp,
    val mapControlsMediumFabSize: Dp = 48.dp,
    val bottomNavigationWidgetHeight: Dp = 56.dp,
    val deviationBarHeight: Dp = 40.dp,
    val shiftWindowWidth: Dp = 280.dp,
)

private val phoneSizes = Sizes()

private val tabletSizes = Sizes(
    spacingSmall = 12.dp,
    imageSize = 64.dp,
    mapBigFabSize = 72.dp,
    mapButtonSize = 64.dp,
    mapControlsFabIconSize = 32.dp,
    mapControlsMediumFabSize = 64.dp,
    bottomNavigationWidgetHeight = 72.dp,
    deviationBarHeight = 56.dp,
    shiftWindowWidth = 360.dp,
)

val LocalSizes = staticCompositionLocalOf { phoneSizes }

/** Another name of [LocalSizes] that some screens use; its JVM getter is named apart from LocalSizes'. */
@get:JvmName("getLocalSizesAlias")
val localSizes = LocalSizes

val LocalGLColors = staticCompositionLocalOf { GLColors() }

/** Another name of [LocalGLColors]; its JVM getter is named apart from LocalGLColors'. */
@get:JvmName("getLocalGLColorsAlias")
val localGLColors = LocalGLColors

val LocalMapColors = staticCompositionLocalOf { MapColors() }

val LocalSuccessColors = staticCompositionLocalOf { TafeLightSuccessColorScheme }

/**
 * The Material 3 light baseline, the scheme of the device screens.
 */
val selrivelLightColorScheme: ColorScheme = lightColorScheme()

private val selrivelDarkColorScheme: ColorScheme = darkColorScheme()

/**
 * Material 3 type scale; on tablets every style is a third larger.
 */
fun getTypography(isTablet: Boolean): Typography {
    val base = Typography()
    if (!isTablet) {
        return base
    }
    fun TextStyle.larger() = copy(fontSize = (fontSize.value * 4 / 3).sp, lineHeight = (lineHeight.value * 4 / 3).sp)
    return Typography(
        displayLarge = base.displayLarge.larger(),
        displayMedium = base.displayMedium.larger(),
        displaySmall = base.displaySmall.larger(),
        headlineLarge = base.headlineLarge.larger(),
        headlineMedium = base.headlineMedium.larger(),
        headlineSmall = base.headlineSmall.larger(),
        titleLarge = base.titleLarge.larger(),
        titleMedium = base.titleMedium.larger(),
        titleSmall = base.titleSmall.larger(),
        bodyLarge = base.bodyLarge.larger(),
        bodyMedium = base.bodyMedium.larger(),
        bodySmall = base.bodySmall.larger(),
        labelLarge = base.labelLarge.larger(),
        labelMedium = base.labelMedium.larger(),
        labelSmall = base.labelSmall.larger(),
    )
}

/**
 * The app's Material theme: the TAFE color scheme with its success colors, the type scale and
 * sizes for phone or tablet, and the map colors.
 */
@Composable
fun ApplicationTheme(
    isDarkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    val tablet = isTablet()
    CompositionLocalProvider(
        LocalSizes provides if (tablet) tabletSizes else phoneSizes,
        LocalSuccessColors provides if (isDarkTheme) TafeDarkSuccessColorScheme else TafeLightSuccessColorScheme,
        LocalGLColors provides GLColors(),
        LocalMapColors provides MapColors(),
    ) {
        MaterialTheme(
            colorScheme = if (isDarkTheme) TafeDarkColorScheme else TafeLightColorScheme,
            typography = getTypography(tablet),
            shapes = shapes,
            content = content,
        )
    }
}
