package com.selrivel.core.ui.compose.theme

import androidx.compose.ui.unit.dp

/**
 * The steps are uneven: 4 to 5 dp, then 5 dp each.
 */
object PaddingsDefaults {
    val PaddingExtraSmall = 4.dp
    val PaddingSmall = 5.dp
    val PaddingMedium = 10.dp
    val PaddingLarge = 15.dp
    val PaddingExtraLarge = 20.dp
}
