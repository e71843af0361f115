/*
 * Lays out the boundary screen in a Scaffold whose top bar and body both read the same
 * BoundaryState. The dialogs are composed in the same content slot as the screen body. The dialog
 * flags are passed on as MutableState, so the dialog code can switch them. Offset, area and length
 * units are read as plain values inside the content lambda, so a change to any of them recomposes
 * that lambda. Every dialog event is forwarded to the activity's view model through onUserEvent.
 */
package com.lanvilin.task_manager.fields.boundary_field

import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableDoubleState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.lanvilin.domain.entity.vehicle.LengthUnits

/**
 * The boundary screen: top bar, map content and the dialogs, each dialog shown by its flag.
 */
@Composable
internal fun BoundaryRecordingContent(
    showEditOffsetDialog: MutableState<Boolean>,
    showAreaEditDialog: MutableState<Boolean>,
    showTipsDialog: MutableState<Boolean>,
    showNotValidGeometry: MutableState<Boolean>,
    showExitDialog: MutableState<Boolean>,
    showAreaWarningDialog: MutableState<Boolean>,
    showErrorToast: MutableState<Boolean>,
    showInvalidGeometryDialog: MutableState<Boolean>,
    activity: BoundaryRecordingActivity,
    state: State<BoundaryState>,
    setMapTypePref: (Int) -> Unit,
    offset: MutableDoubleState,
    area: MutableDoubleState,
    lengthUnits: MutableState<LengthUnits>,
) {
    // The scaffold's paddingValues are passed to the screen body so it is not drawn under the top
    // bar.
    Scaffold(
        topBar = { BoundaryTopAppBarContent(state, activity, setMapTypePref) },
    ) { paddingValues ->
        BoundaryScreenContent(state, activity, paddingValues)
        HandleBoundaryDialogs(
            offset = offset.doubleValue,
            area = area.doubleValue,
            lengthUnits = lengthUnits.value,
            showEditOffsetDialog = showEditOffsetDialog,
            showAreaEditDialog = showAreaEditDialog,
            showTipsDialog = showTipsDialog,
            showNotValidGeometry = showNotValidGeometry,
            showExitDialog = showExitDialog,
            showAreaWarningDialog = showAreaWarningDialog,
            showErrorToast = showErrorToast,
            showInvalidGeometryDialog = showInvalidGeometryDialog,
            uiEvent = { event -> activity.viewModel.onUserEvent(event) },
        )
    }
}
