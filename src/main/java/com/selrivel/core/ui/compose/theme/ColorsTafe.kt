/*
 * Holds two fixed palettes of Compose Color values, one for light and one for dark appearance,
 * keyed by Material-style role names such as primary, surface and error, plus success roles. Each
 * literal is written as 0xAARRGGBB, so the leading FF byte makes a color fully opaque. Several
 * roles are aliases of another role in the same palette rather than literals, and the two palettes
 * alias differently, so editing one role can shift others. Members are internal, so only code in
 * the same module can read them, while the names Light and Dark stay visible.
 */
package com.selrivel.core.ui.compose.theme

import androidx.compose.ui.graphics.Color

object ColorsTafe {
    object Light {
        /**
         * Light and Dark use the same primary literal, so this role does not change between modes;
         * editing one palette's value leaves the other unchanged.
         */
        internal val primary = Color(0xFFF3702A)
        internal val onPrimary = Color(0xFF333333)
        internal val primaryContainer = Color(0xFFEDE1E2)
        internal val onPrimaryContainer = Color(0xFFE69D77)
        /**
         * inversePrimary equals primary here, whereas Dark gives it its own literal.
         */
        internal val inversePrimary = Color(0xFFF3702A)
        internal val secondary = Color(0xFF333333)
        internal val onSecondary = Color(0xFFFFFFFF)
        internal val secondaryContainer = Color(0xFFE1E1EA)
        internal val onSecondaryContainer = Color(0xFF191C20)
        internal val tertiary = Color(0xFF29638A)
        internal val onTertiary = Color(0xFFFFFFFF)
        internal val tertiaryContainer = Color(0xFFCBE6FF)
        internal val onTertiaryContainer = Color(0xFF001E30)
        internal val background = Color(0xFFFDFDFF)
        internal val onBackground = Color(0xFF181819)
        /**
         * surface, onSurface and surfaceBright alias background and onBackground, which are
         * declared above; an object's properties are set top to bottom, so an alias must come
         * after the value it reads.
         */
        internal val surface = background
        internal val onSurface = onBackground
        internal val surfaceVariant = Color(0xFFF1F1F7)
        internal val surfaceBright = background
        internal val surfaceDim = Color(0xFFE6E6EC)
        /**
         * surfaceContainerLowest and, further down, onSuccess reuse onSecondary, so recoloring
         * onSecondary also changes a surface role and a success role.
         */
        internal val surfaceContainerLowest = onSecondary
        internal val surfaceContainerLow = Color(0xFFF7F7FD)
        internal val surfaceContainer = Color(0xFFF1F1F8)
        internal val surfaceContainerHigh = Color(0xFFECECF4)
        internal val surfaceContainerHighest = Color(0xFFE6E6F1)
        internal val onSurfaceVariant = Color(0xFF616168)
        internal val inverseSurface = Color(0xFF202122)
        internal val inverseOnSurface = Color(0xFFF0F0F7)
        internal val error = Color(0xFFE41717)
        internal val onError = Color(0xFFFFFFFF)
        internal val errorContainer = Color(0xFFFFE8E8)
        internal val onErrorContainer = Color(0xFF980E0E)
        internal val success = Color(0xFF11A644)
        internal val onSuccess = onSecondary
        internal val successContainer = Color(0xFFD8FFDA)
        internal val onSuccessContainer = Color(0xFF0A6229)
        internal val outline = Color(0xFF8E8E97)
        internal val outlineVariant = Color(0xFFD1D2DD)
        internal val scrim = Color(0xFF000000)
    }

    object Dark {
        internal val primary = Color(0xFFF3702A)
        internal val onPrimary = Color(0xFF111318)
        internal val primaryContainer = Color(0xFF2C2E33)
        internal val onPrimaryContainer = Color(0xFF8C8C8C)
        internal val inversePrimary = Color(0xFF171615)
        internal val secondary = Color(0xFFFFFFFF)
        internal val onSecondary = Color(0xFF0C0E13)
        internal val secondaryContainer = Color(0xFF2D3036)
        internal val onSecondaryContainer = Color(0xFFF3702A)
        internal val tertiary = Color(0xFF97CCF8)
        internal val onTertiary = Color(0xFF00344F)
        internal val tertiaryContainer = Color(0xFF014B71)
        internal val onTertiaryContainer = Color(0xFFCBE6FF)
        internal val surface = Color(0xFF111318)
        internal val onSurface = Color(0xFFEDEDF5)
        /**
         * Dark reverses Light's aliasing: background copies surface rather than the other way
         * round, so in this palette surface is the value to edit.
         */
        internal val background = surface
        internal val onBackground = onSurface
        internal val surfaceVariant = Color(0xFF37393E)
        internal val surfaceBright = surfaceVariant
        /**
         * surfaceBright aliases surfaceVariant and surfaceDim aliases surface, so both follow
         * those literals.
         */
        internal val surfaceDim = surface
        internal val surfaceContainerLowest = onSecondary
        internal val surfaceContainerLow = Color(0xFF191C20)
        internal val surfaceContainer = Color(0xFF1D2024)
        internal val surfaceContainerHigh = Color(0xFF282A2F)
        internal val surfaceContainerHighest = Color(0xFF33353A)
        internal val onSurfaceVariant = Color(0xFFC7C5D0)
        internal val inverseSurface = Color(0xFFE2E2E9)
        /**
         * Copies surface, so changing that value also changes this one.
         */
        internal val inverseOnSurface = surface
        internal val error = Color(0xFFF32525)
        internal val onError = Color(0xFFFFFFFF)
        internal val errorContainer = Color(0xFF73332D)
        internal val onErrorContainer = Color(0xFFFFDAD6)
        internal val success = Color(0xFF11A644)
        internal val onSuccess = Color(0xFFFFFFFF)
        internal val successContainer = Color(0xFF093F1C)
        internal val onSuccessContainer = Color(0xFFD8FFDA)
        internal val outline = Color(0xFF91909A)
        internal val outlineVariant = Color(0xFF46464F)
        internal val scrim = Color(0xFF000000)
    }
}
