/*
 * Previews BeeSegmented in a full-size column within the app theme at each DensityPreviews
 * density. A VerticalSpacer of the theme's medium padding follows it.
 */
package com.selrivel.core.ui.compose.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.selrivel.core.ui.compose.DensityPreviews
import com.selrivel.core.ui.compose.theme.ApplicationTheme

@DensityPreviews
@Composable
private fun BeeSegmentedButtonPreview() {
    ApplicationTheme {
        Column(Modifier.fillMaxSize()) {

            BeeSegmented()

            VerticalSpacer()
        }
    }
}
