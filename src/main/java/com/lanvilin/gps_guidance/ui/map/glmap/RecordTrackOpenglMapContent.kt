/*
 * Draws the record-track map screen in one of two modes: while the field's load state is anything
 * but Loaded, only the activity's loading dialog for that state; otherwise MapScreen plus at most
 * one overlay. The overlay is chosen from the DialogState held in dialogState. Both this function
 * and MapScreen write that state: MapScreen hands over a whole new DialogState, and the overlays
 * either reset it to a default one or swap in a state for the next dialog. onCreateEffect writes
 * the same state, turning a pending exit request into the exit dialog. LoadFieldDialogContent is a
 * card with a spinner above a line of text.
 */
package com.lanvilin.gps_guidance.ui.map.glmap

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lanvilin.gps_guidance.ui.dialog.field.InvalidFieldGeometryDialog
import com.lanvilin.gps_guidance.ui.dialog.field.InvalidTrackFieldGeometryDialog
import com.lanvilin.gps_guidance.ui.dialog.safety.SoundBipNotificationItem
import com.lanvilin.gps_guidance.ui.map.glmap.dialog.BaseAlertInfoDialog
import com.lanvilin.gps_guidance.ui.map.glmap.dialog.CommonDeleteDialog
import com.lanvilin.gps_guidance.ui.map.glmap.dialog.ExitDialog
import com.lanvilin.gps_guidance.ui.map.glmap.dialog.SaveTrackDialog
import com.lanvilin.gps_guidance.ui.map.glmap.dialog.SnapToBoundaryPopup
import com.lanvilin.gps_guidance.ui.map.glmap.dialog.SoundVoiceAlert
import com.lanvilin.gps_guidance.ui.map.glmap.screens.PatternSelectionScreen
import com.lanvilin.gps_guidance.ui.map.glmap.screens.SavedTrackScreen
import com.lanvilin.gps_guidance.ui.map.glmap.view.MapScreen
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.LoadFieldState
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.OpenGlFieldState
import com.lanvilin.gps_guidance.ui.map.section_control.getStringRes
import com.alvorix.lanvilin.R

/**
 * The OpenGL map screen: the map with its controls, and over it whichever dialog dialogState asks
 * for. While the field is loading only the loading dialog is shown.
 */
@Composable
fun onCreateContent(
    activity: RecordTrackOpenglMapActivity,
    viewState: State<OpenGlFieldState>,
    loadingFieldState: State<LoadFieldState>,
    dialogState: MutableState<DialogState>,
) {
    val viewModel = activity.viewModel
    val state = viewState.value
    // Read once per composition; the branches and their callbacks use this snapshot, so the
    // snap-to-boundary answer carries the tap that opened the popup.
    val dialogs = dialogState.value
    // Every overlay closes through this. It assigns a new default DialogState, replacing the whole
    // state rather than clearing only the flag that opened the overlay.
    val close = { dialogState.value = DialogState() }

    // Returning here means neither the map nor any overlay is composed until loading reports
    // Loaded; every other state value goes to the loading dialog.
    if (loadingFieldState.value != LoadFieldState.Loaded) {
        activity.LoadFieldDialog(loadingFieldState.value)
        return
    }

    Box(modifier = Modifier.fillMaxSize()) {
        // MapScreen opens dialogs by handing over a complete DialogState, which replaces the
        // current one, including any overlay already open.
        MapScreen(viewModel, activity, state) { dialogState.value = it }
    }

    when {
        // The subjectless when makes branch order a priority list: only the first true condition
        // is drawn. With both patternSetup and showExitDialog set, only pattern selection appears.
        // Pattern choice is disabled while recording, and hasField is true only when the field has
        // at least one coordinate.
        dialogs.patternSetup -> PatternSelectionScreen(
            modifier = Modifier.fillMaxSize(),
            selectedNavPattern = state.bottomBarState.pattern.navPattern,
            innerOnly = false,
            hasField = state.fieldCoordinates.fieldCoordinates.isNotEmpty(),
            isEnabled = !state.isRecording,
            selectedHeadland = state.selectedHeadland,
            onPatternClick = { pattern ->
                viewModel.updateSelectedPattern(pattern)
                close()
            },
            onDismissClicked = close,
        )

        // Delete and rename go straight to the view model and leave the list open; only dismissing
        // closes it.
        dialogs.showSavedTracks -> SavedTrackScreen(
            modifier = Modifier.fillMaxSize(),
            tracks = state.savedTracks,
            onDelete = { viewModel.deleteTrack(it) },
            onRename = { viewModel.updateTrack(it) },
            onDismissClicked = close,
        )

        // Save and delete do not close first: each swaps in a DialogState holding only the next
        // flag, so the exit dialog gives way to the save or delete dialog in one assignment.
        dialogs.showExitDialog -> ExitDialog(
            onDismiss = close,
            onSaveTrack = { dialogState.value = DialogState(saveTrack = true) },
            onDeleteTrack = { dialogState.value = DialogState(deleteTrack = true) },
        )

        // Prefilled with the field name, or empty when it is null; the dialog is closed before
        // saveMatrix is called with the chosen name.
        dialogs.saveTrack -> SaveTrackDialog(
            name = state.bottomBarState.fieldName ?: "",
            onDismiss = close,
            onSaveTrack = { name ->
                close()
                // The activity finishes with this name once the coverage matrix is saved.
                viewModel.saveMatrix(name)
            },
        )

        // Dismissing only closes the dialog and keeps the recording; confirming closes it, sets
        // the result and finishes the activity, in that order.
        dialogs.deleteTrack -> CommonDeleteDialog(
            onDismiss = close,
            onDelete = {
                close()
                // RESULT_CANCELED makes the guidance screen delete the recording.
                activity.setResult(Activity.RESULT_CANCELED)
                activity.finish()
            },
        )

        dialogs.soundAlerts -> SoundVoiceAlert(
            bipItems = SoundBipNotificationItem.entries.toList(),
            onDismiss = close,
        )

        dialogs.showRealTimeShiftIsNotAvailable -> BaseAlertInfoDialog(
            title = stringResource(R.string.shift_lines),
            message = stringResource(R.string.shifting_only_in_pause),
            confirmButtonText = stringResource(R.string.got_it),
            onConfirmClick = close,
            onCancelClick = close,
        )

        dialogs.showSectionControlChangeModeWarning -> BaseAlertInfoDialog(
            title = stringResource(R.string.common_attention),
            message = stringResource(R.string.section_control_mode_change_warning_message),
            confirmButtonText = stringResource(R.string.got_it),
            onConfirmClick = close,
            onCancelClick = close,
        )

        // Only confirming switches the POI layer on; cancelling closes without changing it.
        dialogs.showTurnOnPoiLayerForSetPoiPoint -> BaseAlertInfoDialog(
            title = stringResource(R.string.poi),
            message = stringResource(R.string.record_poi_gps_help_1),
            confirmButtonText = stringResource(R.string.common_turn_on),
            onConfirmClick = {
                viewModel.updatedSelectedPoiLayer(true)
                close()
            },
            onCancelClick = close,
        )

        dialogs.showHoldStillDialog -> BaseAlertInfoDialog(
            title = stringResource(R.string.common_attention),
            message = stringResource(R.string.please_hold_still),
            onConfirmClick = close,
            onCancelClick = close,
        )

        // The message comes from the error value itself through getStringRes, so each error kind
        // shows its own text under one shared title.
        dialogs.sectionControlError != null -> BaseAlertInfoDialog(
            title = stringResource(R.string.section_control_issue),
            message = stringResource(dialogs.sectionControlError.getStringRes()),
            confirmButtonText = stringResource(R.string.got_it),
            onConfirmClick = close,
            onCancelClick = close,
        )

        // Both buttons return the tap that opened the popup, with true for yes and false for no,
        // and then close it.
        dialogs.snapToBoundaryTap != null -> SnapToBoundaryPopup(
            onYes = {
                viewModel.resolveSnapToBoundaryResult(dialogs.snapToBoundaryTap, true)
                close()
            },
            onNo = {
                viewModel.resolveSnapToBoundaryResult(dialogs.snapToBoundaryTap, false)
                close()
            },
        )

        // Only the negative button leaves the screen, finishing the activity without setting a
        // result here; the positive button and dismissing keep the user on the map.
        dialogs.showInvalidFieldDialog -> InvalidTrackFieldGeometryDialog(
            dialogType = InvalidFieldGeometryDialog.DialogType.TRACK_FIELD_PARAMETER,
            onPositive = close,
            onNegative = {
                close()
                activity.finish()
            },
            onDismissRequest = close,
        )
    }
}

/**
 * Back asks to exit: the exit dialog offers to save or delete the track. The request is taken
 * back once the dialog is shown.
 */
fun onCreateEffect(exitRequested: MutableState<Boolean>, dialogState: MutableState<DialogState>) {
    // Not composable. Writing the whole DialogState replaces any overlay already open with the
    // exit dialog, and resetting the request keeps the next call from reopening it; with no
    // request pending nothing changes.
    if (exitRequested.value) {
        dialogState.value = DialogState(showExitDialog = true)
        exitRequested.value = false
    }
}

@Composable
fun LoadFieldDialogContent(text: String) {
    // Background is applied before padding, so the 15 dp rounded surface also covers the 20 dp
    // padding around the spinner and the text, which sits 16 dp below it.
    Column(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(15.dp))
            .padding(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        CircularProgressIndicator()
        Text(
            text = text,
            modifier = Modifier.padding(top = 16.dp),
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}
