/*
 * Shared dp sizes for icons and rounded corners in field dialogs.
 */
package com.lanvilin.gps_guidance.ui.dialog.field

import androidx.compose.ui.unit.dp

internal object Constants {
    val warningIconSize = 24.dp
    val tipIconSize = 18.dp
    val roundRadius = 15.dp
}
