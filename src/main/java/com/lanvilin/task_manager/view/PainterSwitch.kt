/*
 * Wraps the Material 3 Switch, passing the caller's checked state and callback through unchanged
 * and overriding only the two track colors from the current MaterialTheme.
 */
package com.lanvilin.task_manager.view

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * On/off switch in the theme's colors; the position is owned by the caller.
 */
@Composable
fun PainterSwitch(
    modifier: Modifier = Modifier,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    // Colors not overridden here keep their SwitchDefaults values.
    Switch(
        modifier = modifier,
        checked = checked,
        onCheckedChange = onCheckedChange,
        colors = SwitchDefaults.colors(
            checkedTrackColor = MaterialTheme.colorScheme.primary,
            uncheckedTrackColor = MaterialTheme.colorScheme.surfaceVariant,
        )
    )
}
