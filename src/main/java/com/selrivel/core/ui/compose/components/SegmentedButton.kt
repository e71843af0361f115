/*
 * Shows an empty single-choice segmented button row with no segments inside.
 */
package com.selrivel.core.ui.compose.components

import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.runtime.Composable

@Composable
fun BeeSegmented() {
    SingleChoiceSegmentedButtonRow {
    }
}
