/*
 * Composable label for the invalid-track dialog's negative button. The dialog type decides the
 * label's text through negativeButtonStringResource.
 */
package com.lanvilin.gps_guidance.ui.dialog.field

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/**
 * Set a negative button label according to the dialog type.
 */
private class InvalidTrackNegativeButtonLabel(
    private val dialogType: InvalidFieldGeometryDialog.DialogType,
) {

    @Composable
    fun RowScope.Label() {
        // The helper returns a string resource id, which is resolved to localized text on the next
        // line.
        val stringResource = negativeButtonStringResource(dialogType)
        Text(text = stringResource(id = stringResource))
    }

}
