/*
 * Gives icon-button sizes, switching on isTablet() to a 32.dp icon in a 56.dp button or a 24.dp
 * icon in a 40.dp button.
 */
package com.selrivel.core.ui.compose.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.selrivel.core.ui.compose.utils.isTablet

internal object BeeIconButtonDefaults {

    @Composable
    fun iconSize() = if (isTablet()) 32.dp else 24.dp

    @Composable
    fun buttonSize() = if (isTablet()) 56.dp else 40.dp
}
