/*
 * Holds button sizing values for the Bee button components. Each composable function here reads
 * isTablet() on every call and returns the larger tablet value or the smaller default, for example
 * 56.dp versus 40.dp for minimum height.
 */
package com.selrivel.core.ui.compose.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.selrivel.core.ui.compose.utils.isTablet

internal object BeeButtonDefaults {

    @Composable
    fun minWidth() = if (isTablet()) 80.dp else 56.dp

    @Composable
    fun minHeight() = if (isTablet()) 56.dp else 40.dp

    @Composable
    fun iconSpacing() = if (isTablet()) 12.dp else 8.dp

    @Composable
    fun iconSize() = if (isTablet()) 28.dp else 18.dp

    /**
     * The only value here that is the same on every device, so it is a plain property and not a
     * composable function.
     */
    val ButtonVerticalPadding = 8.dp

    @Composable
    fun buttonHorizontalPadding() = if (isTablet()) 32.dp else 24.dp

    @Composable
    fun buttonWithIconHorizontalPadding() = if (isTablet()) 20.dp else 16.dp
}
