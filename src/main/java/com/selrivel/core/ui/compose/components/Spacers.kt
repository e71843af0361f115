/*
 * Spacers for gaps between stacked or side-by-side composables, each setting only one dimension.
 * Both default to paddingMedium from localSizes, so callers get the theme's spacing unless they
 * pass a Dp.
 */
package com.selrivel.core.ui.compose.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.selrivel.core.ui.compose.theme.localSizes

@Composable
fun VerticalSpacer(height: Dp = localSizes.current.paddingMedium) {
    Spacer(modifier = Modifier.height(height))
}

@Composable
fun HorizontalSpacer(width: Dp = localSizes.current.paddingMedium) {
    Spacer(modifier = Modifier.width(width))
}
