/*
 * Declares a Compose preview whose body is an empty block wrapped in the application theme.
 */
package com.lanvilin.task_manager.prescription_map.selection

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

import com.selrivel.core.ui.compose.theme.ApplicationTheme

@Preview
@Composable
fun FieldMapLayerWidgetPreview() {
    ApplicationTheme {
    }
}
