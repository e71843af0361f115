/*
 * Groups success colors, pairing each base color with the color drawn on it.
 */
package com.selrivel.core.ui.compose.theme

import androidx.compose.ui.graphics.Color

class SuccessColors(
    val success: Color,
    val onSuccess: Color,
    val successContainer: Color,
    val onSuccessContainer: Color,
)
