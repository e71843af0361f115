/*
 * Two shared stroke widths, 1dp and 2dp, for drawn lines and outlines.
 */
package com.selrivel.core.ui.compose.theme

import androidx.compose.ui.unit.dp

object StrokeDefaults {
    val strokeWidthExtraThin = 1.dp
    val strokeWidthThin = 2.dp
}
