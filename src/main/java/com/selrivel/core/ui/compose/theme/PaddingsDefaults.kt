/*
 * Fixed padding steps in dp, from 4dp up to 20dp, shared by Compose layouts.
 */
package com.selrivel.core.ui.compose.theme

import androidx.compose.ui.unit.dp

object PaddingsDefaults {
    val paddingExtraSmall = 4.dp
    val paddingSmall = 5.dp
    val paddingMedium = 10.dp
    val paddingLarge = 15.dp
    val paddingExtraLarge = 20.dp
}
