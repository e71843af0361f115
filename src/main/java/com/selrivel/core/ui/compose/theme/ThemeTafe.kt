/*
 * Builds the light and dark Material 3 color schemes from the palette values in ColorsTafe.Light
 * and ColorsTafe.Dark, plus a SuccessColors set for each mode that holds the success roles
 * Material's ColorScheme has no slot for. Each value is a top-level property, so it is built once,
 * when the file's class first loads, and then shared. Each ColorScheme must be used with the
 * SuccessColors from the same mode, or success colors will not match the rest of the theme.
 */
package com.selrivel.core.ui.compose.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme

/**
 * Maps each ColorsTafe.Light entry to the Material role of the same name through lightColorScheme.
 * Roles not passed here, such as surfaceTint, keep that function's defaults. A palette change
 * therefore only shows up here if the role is wired in this list.
 */
val TafeLightColorScheme: ColorScheme = lightColorScheme(
    primary = ColorsTafe.Light.primary,
    onPrimary = ColorsTafe.Light.onPrimary,
    primaryContainer = ColorsTafe.Light.primaryContainer,
    onPrimaryContainer = ColorsTafe.Light.onPrimaryContainer,
    inversePrimary = ColorsTafe.Light.inversePrimary,
    secondary = ColorsTafe.Light.secondary,
    onSecondary = ColorsTafe.Light.onSecondary,
    secondaryContainer = ColorsTafe.Light.secondaryContainer,
    onSecondaryContainer = ColorsTafe.Light.onSecondaryContainer,
    tertiary = ColorsTafe.Light.tertiary,
    onTertiary = ColorsTafe.Light.onTertiary,
    tertiaryContainer = ColorsTafe.Light.tertiaryContainer,
    onTertiaryContainer = ColorsTafe.Light.onTertiaryContainer,
    background = ColorsTafe.Light.background,
    onBackground = ColorsTafe.Light.onBackground,
    surface = ColorsTafe.Light.surface,
    onSurface = ColorsTafe.Light.onSurface,
    surfaceVariant = ColorsTafe.Light.surfaceVariant,
    onSurfaceVariant = ColorsTafe.Light.onSurfaceVariant,
    inverseSurface = ColorsTafe.Light.inverseSurface,
    inverseOnSurface = ColorsTafe.Light.inverseOnSurface,
    error = ColorsTafe.Light.error,
    onError = ColorsTafe.Light.onError,
    errorContainer = ColorsTafe.Light.errorContainer,
    onErrorContainer = ColorsTafe.Light.onErrorContainer,
    outline = ColorsTafe.Light.outline,
    outlineVariant = ColorsTafe.Light.outlineVariant,
    scrim = ColorsTafe.Light.scrim,
    surfaceBright = ColorsTafe.Light.surfaceBright,
    surfaceContainer = ColorsTafe.Light.surfaceContainer,
    surfaceContainerHigh = ColorsTafe.Light.surfaceContainerHigh,
    surfaceContainerHighest = ColorsTafe.Light.surfaceContainerHighest,
    surfaceContainerLow = ColorsTafe.Light.surfaceContainerLow,
    surfaceContainerLowest = ColorsTafe.Light.surfaceContainerLowest,
    surfaceDim = ColorsTafe.Light.surfaceDim,
)

/**
 * Light success roles, taken from the same ColorsTafe.Light palette as TafeLightColorScheme. The
 * success and onSuccess pair, and the container pair, should keep enough contrast for text drawn
 * on them.
 */
val TafeLightSuccessColorScheme: SuccessColors = SuccessColors(
    success = ColorsTafe.Light.success,
    onSuccess = ColorsTafe.Light.onSuccess,
    successContainer = ColorsTafe.Light.successContainer,
    onSuccessContainer = ColorsTafe.Light.onSuccessContainer,
)


/**
 * Dark counterpart of TafeLightColorScheme, passing the same role list to darkColorScheme, which
 * supplies dark-mode defaults for any role left out. Keep the two lists in step when adding a
 * role, or one mode will fall back to a library default.
 */
val TafeDarkColorScheme: ColorScheme = darkColorScheme(
    primary = ColorsTafe.Dark.primary,
    onPrimary = ColorsTafe.Dark.onPrimary,
    primaryContainer = ColorsTafe.Dark.primaryContainer,
    onPrimaryContainer = ColorsTafe.Dark.onPrimaryContainer,
    inversePrimary = ColorsTafe.Dark.inversePrimary,
    secondary = ColorsTafe.Dark.secondary,
    onSecondary = ColorsTafe.Dark.onSecondary,
    secondaryContainer = ColorsTafe.Dark.secondaryContainer,
    onSecondaryContainer = ColorsTafe.Dark.onSecondaryContainer,
    tertiary = ColorsTafe.Dark.tertiary,
    onTertiary = ColorsTafe.Dark.onTertiary,
    tertiaryContainer = ColorsTafe.Dark.tertiaryContainer,
    onTertiaryContainer = ColorsTafe.Dark.onTertiaryContainer,
    background = ColorsTafe.Dark.background,
    onBackground = ColorsTafe.Dark.onBackground,
    surface = ColorsTafe.Dark.surface,
    onSurface = ColorsTafe.Dark.onSurface,
    surfaceVariant = ColorsTafe.Dark.surfaceVariant,
    onSurfaceVariant = ColorsTafe.Dark.onSurfaceVariant,
    inverseSurface = ColorsTafe.Dark.inverseSurface,
    inverseOnSurface = ColorsTafe.Dark.inverseOnSurface,
    error = ColorsTafe.Dark.error,
    onError = ColorsTafe.Dark.onError,
    errorContainer = ColorsTafe.Dark.errorContainer,
    onErrorContainer = ColorsTafe.Dark.onErrorContainer,
    outline = ColorsTafe.Dark.outline,
    outlineVariant = ColorsTafe.Dark.outlineVariant,
    scrim = ColorsTafe.Dark.scrim,
    surfaceBright = ColorsTafe.Dark.surfaceBright,
    surfaceContainer = ColorsTafe.Dark.surfaceContainer,
    surfaceContainerHigh = ColorsTafe.Dark.surfaceContainerHigh,
    surfaceContainerHighest = ColorsTafe.Dark.surfaceContainerHighest,
    surfaceContainerLow = ColorsTafe.Dark.surfaceContainerLow,
    surfaceContainerLowest = ColorsTafe.Dark.surfaceContainerLowest,
    surfaceDim = ColorsTafe.Dark.surfaceDim,
)

/**
 * Dark success roles from ColorsTafe.Dark, meant to be paired with TafeDarkColorScheme.
 */
val TafeDarkSuccessColorScheme: SuccessColors = SuccessColors(
    success = ColorsTafe.Dark.success,
    onSuccess = ColorsTafe.Dark.onSuccess,
    successContainer = ColorsTafe.Dark.successContainer,
    onSuccessContainer = ColorsTafe.Dark.onSuccessContainer,
)
