package com.lanvilin.task_manager.fields.headland

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource

import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.task_manager.fields.headland.view.HandlinePortraitScreen
import com.lanvilin.task_manager.fields.headland.view.HeadlandLandscapeScreen
import com.lanvilin.task_manager.fields.headland.view.InfoDialog
import com.lanvilin.task_manager.fields.headland.view.InfoDialogPage
import com.lanvilin.task_manager.fields.headland.view.MeasurementsDialog
import com.selrivel.core.ui.compose.utils.ObserveAsEvents
import com.selrivel.core.ui.compose.utils.isTablet
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter

import kotlinx.coroutines.launch

@Composable
fun HandleDialogs(
    infoDialogPages: MutableState<List<InfoDialogPage>>,
    showEditMeasureDialog: MutableState<Boolean>,
    showOnStart: Boolean,
    onCheckedChange: (Boolean) -> Unit = {},
    currentValueInSystemUnits: Int,
    lengthUnits: LengthUnits,
    uiEvent: (HeadLandViewmodelUserEvent) -> Unit
) {
    // An empty list means no dialog. Closing clears the list, which hides the dialog on the next
    // recomposition.
    if (infoDialogPages.value.isNotEmpty()) {
        // The checkbox starts from showOnStart; changes are reported only through onCheckedChange.
        InfoDialog(
            infoDialogPages = infoDialogPages.value,
            dialogDoNotShowChecked = showOnStart,
            onCheckedChange = onCheckedChange,
            onClose = {
                infoDialogPages.value = emptyList()
            }
        )
    }

    // The dialog's visibility is owned by this flag. onClose resets it so the caller doesn't have
    // to.
    if (showEditMeasureDialog.value) {
        MeasurementsDialog(
            currentValueInSystemUnits = currentValueInSystemUnits,
            uiEvent = uiEvent,
            lengthUnits = lengthUnits,
            onClose = {
                showEditMeasureDialog.value = false
            }
        )
    }
}

@Composable
fun HandleViewModelEvents(
    viewModel: HeadLandViewModel,
    snackbarHostState: SnackbarHostState,
    onShowInfoDialog: (
        dialogPages: List<InfoDialogPage>,
        doNotShowAgainValue: Boolean
    ) -> Unit,
    onShowEditMeasureDialog: (currentValueInSystemUnits: Int) -> Unit,
    onFinish: (save: Boolean) -> Unit
) {
    val coroutineScope = rememberCoroutineScope()
    // stringResource is composable and can't be called from the event lambda or a coroutine, so
    // every message is resolved here during composition.
    val errorPointInBetweenMessage = stringResource(R.string.headland_cant_add_point_in_the_middle_error)
    val errorMaximumPointsReachedMessage = stringResource(R.string.headland_cant_add_point_maximum_reached_error)
    val notEnoughPointsMessage = stringResource(R.string.headland_not_enough_points_error)
    val notValidHeadland = stringResource(R.string.headland_not_valid_error)
    val exceptionError = stringResource(R.string.headland_topology_exception_toast)


    viewModel.uiEventChanelFlow.ObserveAsEvents { event ->
        when (event) {
            is HeadlandEvents.ShowTutorialDialog -> {
                // Manually requested tutorials pass true for the do-not-show-again value; the
                // start-up variant below passes false. Keep the two branches distinct.
                onShowInfoDialog(event.dialogPages, true)
            }

            is HeadlandEvents.ShowTutorialDialogOnStart -> {
                onShowInfoDialog(event.dialogPages, false)
            }
            is HeadlandEvents.ShowUnableAddPointAtTheMiddle -> {
                // showSnackbar suspends until the snackbar is dismissed, so it runs in its own
                // coroutine to keep the event collector from blocking. The scope is cancelled when
                // this composable leaves composition.
                coroutineScope.launch {
                    snackbarHostState.showSnackbar(errorPointInBetweenMessage)
                }
            }
            is HeadlandEvents.PointsLimitExceeded -> {
                coroutineScope.launch {
                    snackbarHostState.showSnackbar(errorMaximumPointsReachedMessage)
                }
            }
            is HeadlandEvents.ShowNotEnoughPointsError -> {
                coroutineScope.launch {
                    snackbarHostState.showSnackbar(notEnoughPointsMessage)
                }
            }
            is HeadlandEvents.ShowEditMeasureDialog -> {
                onShowEditMeasureDialog(event.currentValueInSystemUnits)
            }
            is HeadlandEvents.NotValidHeadlandError -> {
                coroutineScope.launch {
                    snackbarHostState.showSnackbar(notValidHeadland)
                }
            }
            is HeadlandEvents.ShowExceptionError -> {
                coroutineScope.launch {
                    snackbarHostState.showSnackbar(exceptionError)
                }
            }
            is HeadlandEvents.Finish -> {
                onFinish(event.save)
            }
        }
    }
}

@Composable
fun HandlandContent(
    uiState: HeadlandState,
    paddingValues: PaddingValues,
    uiEvent: (HeadLandViewmodelUserEvent) -> Unit,
) {
    val context = LocalContext.current
    // The unit label comes from the context's metric settings and is looked up again on each
    // recomposition.
    val unit = MetricConverter.getVeryShortLength(context).unit

    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues)
    ) {
        // Tablets get the landscape layout and everything else gets portrait. Both share the same
        // state and event sink.
        if (isTablet()) {
            HeadlandLandscapeScreen(
                uiState = uiState,
                unit = unit,
                uiEvent = uiEvent
            )
        } else {
            HandlinePortraitScreen(
                uiState = uiState,
                unit = unit,
                uiEvent = uiEvent
            )
        }
    }
}
