/*
 * Private preview named BeeIconButtonPreview and marked with DensityPreviews; its ApplicationTheme
 * body holds no content.
 */
package com.selrivel.core.ui.compose.components

import androidx.compose.runtime.Composable
import com.selrivel.core.ui.compose.DensityPreviews
import com.selrivel.core.ui.compose.theme.ApplicationTheme

@DensityPreviews
@Composable
private fun BeeIconButtonPreview() {
    ApplicationTheme {

    }
}
