/*
 * Renders FlatNumberPicker inside the application theme for the previews declared by
 * DensityPreviews.
 */
package com.selrivel.core.ui.compose.components

import androidx.compose.runtime.Composable
import com.selrivel.core.ui.compose.DensityPreviews
import com.selrivel.core.ui.compose.theme.ApplicationTheme

@DensityPreviews
@Composable
public fun FlatNumberPickerPreview() {
    ApplicationTheme {
        // onValueChange drops every update, so nothing outside the picker stores a new value.
        FlatNumberPicker(value = 5, range = 0..10, onValueChange = {})
    }
}
