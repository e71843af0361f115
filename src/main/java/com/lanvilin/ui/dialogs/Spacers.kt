/*
 * Composable spacers that add a fixed vertical or horizontal gap, defaulting to paddingMedium from
 * the current LocalSizes, read during composition.
 */
package com.lanvilin.ui.dialogs

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

import com.selrivel.core.ui.compose.theme.LocalSizes

@Composable
fun VerticalSpacer(size: Dp = LocalSizes.current.paddingMedium) {
    // Only height is set, so the spacer adds no width of its own.
    Spacer(Modifier.height(size))
}

@Composable
fun HorizontalSpacer(size: Dp = LocalSizes.current.paddingMedium) {
    Spacer(Modifier.width(size))
}
