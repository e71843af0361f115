/*
 * Sets the Material 3 corner shapes that the theme passes to its components.
 */
package com.selrivel.core.ui.compose.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Shapes
import androidx.compose.ui.unit.dp

/**
 * Each size rounds all four corners by one radius; sizes left out, such as extraSmall and
 * extraLarge, keep their Material 3 defaults.
 */
val shapes =
    Shapes(
        small =
            RoundedCornerShape(
                8.dp,
            ),
        medium =
            RoundedCornerShape(
                4.dp,
            ),
        large =
            RoundedCornerShape(
                16.dp,
            ),
    )
