/*
 * Design-time preview that renders ApplicationTheme with an empty body, with the background and
 * system UI shown.
 */
package com.lanvilin.task_manager.prescription_map.edit

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.selrivel.core.ui.compose.theme.ApplicationTheme

@Preview(
    showBackground = true,
    showSystemUi = true,
)
@Composable
fun FieldMapLayerEditPanelPreview() {
    ApplicationTheme {
    }
}
