/*
 * Composable label for the positive button, resolved through positiveButtonStringResource using
 * the stored dialog type.
 */
package com.lanvilin.gps_guidance.ui.dialog.field

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/**
 * Set positive button label according to dialog type.
 */
private class InvalidTrackPositiveButtonLabel(
    private val dialogType: InvalidFieldGeometryDialog.DialogType,
) {
    @Composable
    fun RowScope.Label() {
        // The resource id is resolved against the current configuration, so the label follows the
        // app language.
        Text(text = stringResource(id = positiveButtonStringResource(dialogType)))
    }
}
