/*
 * Renders the landscape and portrait tramline screens inside the application theme, using the
 * empty state and a handler that ignores every action, so their layouts can be viewed without real
 * data.
 */
package com.lanvilin.task_manager.fields.tramlines.view

import androidx.compose.runtime.Composable
import com.lanvilin.task_manager.fields.tramlines.TramLineManagerState
import com.selrivel.core.ui.compose.theme.ApplicationTheme

@Composable
fun LandscapeScreenPreview() {
  ApplicationTheme {
    TramLineManagerLandscapeScreen(
        uiState = TramLineManagerState.EMPTY,
        onUserAction = {},
    )
  }
}

@Composable
fun PortraitScreenPreview() {
  ApplicationTheme {
    TramLineManagerPortraitScreen(
        uiState = TramLineManagerState.EMPTY,
        onUserAction = {},
    )
  }
}
