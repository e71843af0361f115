/*
 * Adapts the activity to BoundaryContent by unwrapping the current state, passing the activity's
 * GPS status view model and routing each user event into the activity's BoundaryViewModel.
 */
package com.lanvilin.task_manager.fields.boundary_field

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

@Composable
internal fun BoundaryScreenContent(
    state: State<BoundaryState>,
    activity: BoundaryRecordingActivity,
    paddingValues: PaddingValues,
) {
    BoundaryContent(
        uiState = state.value,
        paddingValues = paddingValues,
        gpsStatusViewModel = activity.gpsStatus,
        uiEvent = { event -> activity.viewModel.onUserEvent(event) },
    )
}
