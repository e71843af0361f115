package com.lanvilin.task_manager.fields.boundary_field

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.asFlow
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.gps_guidance.ui.dialog.field.InvalidTrackFieldGeometryDialog
import com.lanvilin.gps_guidance.ui.dialog.field.InvalidFieldGeometryDialog
import com.lanvilin.gps_guidance.ui.viewmodel.GpsStatusViewModel
import com.lanvilin.task_manager.fields.boundary_field.view.BoundaryLandscapeScreen
import com.lanvilin.task_manager.fields.boundary_field.view.BoundaryPortraitScreen
import com.lanvilin.task_manager.fields.boundary_field.view.AreaMeasurementDialog
import com.lanvilin.task_manager.fields.boundary_field.view.BaseAlertDialog
import com.lanvilin.task_manager.fields.boundary_field.view.InfoDialogWithImage
import com.lanvilin.task_manager.fields.boundary_field.view.OffsetMeasurementDialog
import com.lanvilin.ui.extensions.toast
import com.selrivel.core.ui.compose.utils.ObserveAsEvents
import com.selrivel.core.ui.compose.utils.isTablet
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Routes each one-shot BoundaryUiEvent from the view model to exactly one caller callback. Dialog
 * visibility state stays with the caller.
 */
@Composable
fun HandleBoundaryViewModelEvent(
    viewModel: BoundaryViewModel,
    startRecording: () -> Unit,
    pauseRecording: () -> Unit,
    continueRecording: () -> Unit,
    stopRecording: () -> Unit,
    resetRecording: () -> Unit,
    onShowEditeMeasurementDialog: (editValue: Double) -> Unit,
    onShowAreaDialog: (area: Double) -> Unit,
    onShowCropTypeDialog: () -> Unit,
    onShowGroupTypeDialog: () -> Unit,
    onShowTipsDialog:() -> Unit,
    onShowNotValidGeometry: () -> Unit,
    onShowAreaWarningDialog: () -> Unit,
    onShowGpsStatusDialog: () -> Unit,
    onShowErrorToast: () -> Unit,
    onFinish: (recordCreated: Boolean) -> Unit,
    onShowInvalidGeometryDialog: () -> Unit
) {
    val uiEvent = viewModel.uiEventChanelFLow
    ObserveAsEvents(uiEvent) { uiEvent ->
        when (uiEvent) {
            is BoundaryUiEvent.ShowEditMeasureDialog -> {
                onShowEditeMeasurementDialog(uiEvent.currentValueInSystemUnits)
            }
            is BoundaryUiEvent.Finish -> {
                // The event's save flag is passed through as recordCreated.
                onFinish(uiEvent.save)
            }

            is BoundaryUiEvent.ShowInfoDialog -> {
                onShowTipsDialog()
            }
            is BoundaryUiEvent.ShowEditAreaDialog -> {
                onShowAreaDialog(uiEvent.area)
            }

            is BoundaryUiEvent.ShowCropTypePickerDialog -> {
                onShowCropTypeDialog()
            }

            is BoundaryUiEvent.ShowGroupTypePickerDialog -> {
                onShowGroupTypeDialog()
            }

            is BoundaryUiEvent.ShowNotValidGeometry -> {
                onShowNotValidGeometry()
            }
            is BoundaryUiEvent.ShowAreaWarningDialog -> {
                onShowAreaWarningDialog()
            }
            is BoundaryUiEvent.ShowGpsStatusDialog -> {
                onShowGpsStatusDialog()
            }
            is BoundaryUiEvent.ErrorSavingField -> {
                onShowErrorToast()
            }
            is BoundaryUiEvent.StartRecording -> {
                startRecording()
            }
            is BoundaryUiEvent.PauseRecording -> {
                pauseRecording()
            }
            is BoundaryUiEvent.ContinueRecording -> {
                continueRecording()
            }
            is BoundaryUiEvent.StopRecording -> {
                stopRecording()
            }
            is BoundaryUiEvent.ResetRecording -> {
                resetRecording()
            }
            is BoundaryUiEvent.ShowInvalidGeometryDialog -> {
                onShowInvalidGeometryDialog()
            }
        }
    }
}

/**
 * Shows at most one dialog per composition. The if/else chain sets the priority. If several flags
 * are true, a later dialog appears only after every earlier flag is cleared.
 */
@Composable
fun HandleBoundaryDialogs(
    offset: Double,
    area: Double,
    lengthUnits: LengthUnits,
    showEditOffsetDialog: MutableState<Boolean>,
    showAreaEditDialog: MutableState<Boolean>,
    showTipsDialog: MutableState<Boolean>,
    showNotValidGeometry: MutableState<Boolean>,
    showExitDialog:  MutableState<Boolean>,
    showAreaWarningDialog:  MutableState<Boolean>,
    showErrorToast:  MutableState<Boolean>,
    showInvalidGeometryDialog: MutableState<Boolean>,
    uiEvent: (BoundaryInnerEvent) -> Unit
) {
    val context = LocalContext.current
    if (showEditOffsetDialog.value) {
        OffsetMeasurementDialog(
            currentValueInSystemUnits = offset,
            unit = lengthUnits,
            uiEvent = uiEvent,
            onDismiss = remember(showEditOffsetDialog) {
                {showEditOffsetDialog.value = false }
            }
        )
    } else if (showAreaEditDialog.value){
        // Converts the area into the user's unit system, then rounds half-even to 2 decimals. For
        // example, 2.125 becomes 2.12 and 2.375 becomes 2.38. BigDecimal(Double) keeps the exact
        // binary value, so a decimal that is not exactly representable rounds by its true stored
        // value.
        val areaPerHect = BigDecimal(MetricConverter.getArea(context).toUserSystem(area))
        val correctArea = areaPerHect
            .setScale(2, RoundingMode.HALF_EVEN)
            .toDouble()
        AreaMeasurementDialog(
            currentValue = correctArea,
            uiEvent = uiEvent,
            onDismiss = remember(showAreaEditDialog) {
                { showAreaEditDialog.value = false }
            }
        )
    } else if (showTipsDialog.value) {
        InfoDialogWithImage(
            message = stringResource(R.string.gps_measuring_info_dialog_message),
            title = stringResource(R.string.gps_measuring_info_dialog_title),
            imagePainter = painterResource(R.drawable.ic_boundary_recording),
            confirmText = null,
            cancelText = stringResource(R.string.common_cancel),
            onConfirm = remember { {} },
            onCancel = remember(showTipsDialog) { { showTipsDialog.value = false } }
        )
    } else if ( showNotValidGeometry.value) {
        InfoDialogWithImage(
            message = stringResource(R.string.no_perim_field_gps),
            title = stringResource(R.string.gps_measuring_not_full_geometry),
            imagePainter = painterResource(R.drawable.ic_not_full_geometry),
            confirmText = stringResource(R.string.common_continue),
            cancelText = stringResource(R.string.exit_now),
            onConfirm = remember(showNotValidGeometry, uiEvent) {
                { showNotValidGeometry.value = false
                    // "Continue" hides the dialog and starts or stops recording again in
                    // BOUNDARY_RECORDING mode.
                    uiEvent(BoundaryInnerEvent.StartStopRecording(mode = BoundaryScreenMode.BOUNDARY_RECORDING))
                }
            },
            onCancel = remember(showNotValidGeometry, uiEvent) {
                { showNotValidGeometry.value = false
                    // "Exit now" hides the dialog and finishes the screen.
                    uiEvent(BoundaryInnerEvent.Finish)
                }
            }
        )
    } else if (showExitDialog.value) {
        BaseAlertDialog(
            message = stringResource(R.string.dlg_track_delete_message),
            title = stringResource(R.string.dlg_track_delete_title),
            confirmText = stringResource(R.string.common_continue),
            cancelText = stringResource(R.string.common_delete),
            onConfirm = remember(showExitDialog) {
                { showExitDialog.value = false }
            },
            onCancel = remember(uiEvent, showExitDialog) {
                { showExitDialog.value = false
                    uiEvent(BoundaryInnerEvent.Finish)
                }
            },
            onDismiss = remember(showExitDialog) {
                { showExitDialog.value = false }
            }
        )
    } else if (showAreaWarningDialog.value) {
        BaseAlertDialog(
            message = stringResource(R.string.area_persent_warning),
            title = stringResource(R.string.common_warning),
            confirmText = stringResource(R.string.common_ok),
            cancelText = stringResource(R.string.common_cancel),
            onConfirm = remember(showAreaWarningDialog, uiEvent) {
                {
                    // The flag is cleared before the area edit request is sent, so this warning is
                    // not composed again first.
                    showAreaWarningDialog.value = false
                    uiEvent(BoundaryInnerEvent.OnAreaEditClicked)
                }
            },
            onCancel = remember(showAreaWarningDialog) {
                { showAreaWarningDialog.value = false }
            },
            onDismiss = remember(showAreaWarningDialog) {
                { showAreaWarningDialog.value = false }
            },
        )
    } else if (showErrorToast.value) {
        // The toast is raised during composition, and the flag is cleared in the same pass. The
        // next recomposition takes no branch, so each time the flag is set to true gives one
        // toast.
        ShowToast(stringResource(R.string.gps_measuring_field_couldnt_save))
        showErrorToast.value = false
    } else if (showInvalidGeometryDialog.value) {
        InvalidTrackFieldGeometryDialog(
            type = InvalidFieldGeometryDialog.DialogType.CREATING_GPS_FIELD,
            onRestart = remember(uiEvent, showInvalidGeometryDialog) {
                {
                    // Restart is sent before recording resumes in OFFSET_MODE. This order matters
                    // because the new recording begins from a reset state.
                    uiEvent(BoundaryInnerEvent.OnRestartFieldRecording)
                    uiEvent(BoundaryInnerEvent.StartStopRecording(mode = BoundaryScreenMode.OFFSET_MODE))
                    showInvalidGeometryDialog.value = false
                }
            },
            onSave = remember(uiEvent, showInvalidGeometryDialog) {
                {
                    // Saves the field despite the invalid geometry, then closes the dialog.
                    uiEvent(BoundaryInnerEvent.OnSaveInvalidField)
                    showInvalidGeometryDialog.value = false
                }
            }
        )
    }
}

@Composable
fun BoundaryContent(
    uiState: BoundaryState,
    paddingValues: PaddingValues,
    gpsStatusViewModel: GpsStatusViewModel,
    uiEvent: (BoundaryInnerEvent) -> Unit
) {
    val context = LocalContext.current
    val veryShortLengthUnit = MetricConverter.getVeryShortLength(context)
    // Shows an empty status string until the LiveData emits its first value.
    val gpsStatus = gpsStatusViewModel.statusDetail.asFlow().collectAsState(initial = "")

    Box(
        modifier = Modifier.fillMaxSize().padding(paddingValues),
        contentAlignment = Alignment.TopStart,
    ) {
        // Tablets use the landscape layout. Note that the two screens take gpsStatus and uiEvent
        // in different argument positions.
        if (isTablet()) {
            BoundaryLandscapeScreen(uiState, veryShortLengthUnit.unit, uiEvent, gpsStatus.value)
        } else {
            BoundaryPortraitScreen(uiState, veryShortLengthUnit.unit, gpsStatus.value, uiEvent)
        }
    }
}

@Composable
fun ShowToast(message: String) {
    val context = LocalContext.current
    context.toast(message)
}
