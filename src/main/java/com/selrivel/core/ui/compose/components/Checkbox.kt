/*
 * Wraps the Material 3 Checkbox and adds a size to the caller's modifier: 80.dp when isTablet() is
 * true, 60.dp otherwise.
 */
package com.selrivel.core.ui.compose.components

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Checkbox
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.selrivel.core.ui.compose.utils.isTablet

@Composable
fun BeeCheckbox(
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true
) {
    Checkbox(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier.size(checkboxSize()),
        enabled = enabled
    )
}

@Composable
private fun checkboxSize() = if (isTablet()) 80.dp else 60.dp
