/*
 * Compose helpers for the manual route creation screen: one turns the view model's one-off events
 * into snackbars or caller callbacks, one chooses the tablet or phone layout, and one shows the
 * info dialogs. The caller owns the three dialog flags as MutableState values. HandleDialogs reads
 * those flags, and dismissing a dialog sets its flag back to false so recomposition removes it.
 */
package com.lanvilin.task_manager.fields.field_side

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.lanvilin.task_manager.fields.field_side.view.ManualCreationFaqDialog
import com.lanvilin.task_manager.fields.field_side.view.ManualCreationGreetingDialog
import com.lanvilin.task_manager.fields.field_side.view.ManualRouteCreationLandScape
import com.lanvilin.task_manager.fields.field_side.view.ManualRouteCreationPortrait
import com.selrivel.core.ui.compose.utils.ObserveAsEvents
import com.selrivel.core.ui.compose.utils.isTablet
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.lanviLinSettings
import kotlinx.coroutines.launch

@Composable
fun HandleViewModelEvents(
    viewModel: ManualRouteCreationViewModel,
    snackbarHostState: SnackbarHostState,
    onShowInfoDialogStraight: () -> Unit,
    onShowInfoDialogCoySide: () -> Unit,
    onShowInfoDialogGreeting: () -> Unit,
    onFinish: (Boolean, Int) -> Unit,
    onShowToastError: () -> Unit,
) {
    // This scope is tied to the composition, so snackbars launched from it are cancelled when this
    // composable leaves the screen.
    val scope = rememberCoroutineScope()
    // The messages are resolved here because stringResource is composable and cannot be called
    // inside the non-composable event lambda below.
    val maximumReachedMessage = stringResource(id = R.string.headland_cant_add_point_maximum_reached_error)
    val putPointsMessage = stringResource(id = R.string.manual_route_creation_error_put_points)

    // Each event received from the view model's channel flow is routed either to a snackbar or to
    // one of the caller's callbacks.
    ObserveAsEvents(flow = viewModel.uiEventChanelFlow) { event ->
        when (event) {
            is ManualRouteCreationEvents.ShowErrorMaximumAmountOfPoints -> {
                // showSnackbar suspends until the snackbar is dismissed, so it runs in its own
                // coroutine rather than blocking the event handler.
                scope.launch {
                    snackbarHostState.showSnackbar(message = maximumReachedMessage)
                }
            }

            is ManualRouteCreationEvents.ShowInfoDialogCopySide -> onShowInfoDialogCoySide()
            is ManualRouteCreationEvents.ShowInfoDialogGreeting -> onShowInfoDialogGreeting()
            is ManualRouteCreationEvents.ShowInfoDialogStraight -> onShowInfoDialogStraight()
            is ManualRouteCreationEvents.Finish -> onFinish(event.result, event.savedId ?: -1)
            is ManualRouteCreationEvents.ShowErrorPutPointsForSaving -> {
                scope.launch {
                    snackbarHostState.showSnackbar(message = putPointsMessage)
                }
            }

            is ManualRouteCreationEvents.ShowErrorToast -> onShowToastError()
        }
    }

}

@Composable
fun FieldSideContent(
    paddingValues: PaddingValues,
    uiState: ManualRouteCreationState,
    uiEvent: (ManualRouteCreationUserEvent) -> Unit
) {

    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues)
    ) {
        // Both layouts receive the same state and event callback, so only the arrangement of the
        // screen depends on the device check.
        if (isTablet()) {
            ManualRouteCreationLandScape(
                uiState = uiState,
                uiEvent = uiEvent
            )
        } else {
            ManualRouteCreationPortrait(
                uiState = uiState,
                uiEvent = uiEvent
            )
        }
    }
}

@Composable
fun HandleDialogs(
    infoDialogCopySide: MutableState<Boolean>,
    infoDialogStraight: MutableState<Boolean>,
    infoDialogGreeting: MutableState<Boolean>
) {
    // The first true flag wins, in the order copy side, straight, greeting. If copySide and
    // greeting are both true, only the copy-side dialog shows; once it is dismissed, recomposition
    // shows the greeting.
    when {
        infoDialogCopySide.value -> {
            ManualCreationFaqDialog(
                mode = ManualRouteCreationBuildingMode.COPY_SIDE,
            ) {
                // Clearing the flag removes the dialog on the next recomposition.
                infoDialogCopySide.value = false
            }
        }

        infoDialogStraight.value -> {
            ManualCreationFaqDialog(
                mode = ManualRouteCreationBuildingMode.STRAIGHT,
            ) {
                infoDialogStraight.value = false

            }
        }

        infoDialogGreeting.value -> {
            ManualCreationGreetingDialog {
                // Each dismissal also writes false to the persisted preference, not just to the
                // in-memory flag.
                infoDialogGreeting.value = false
                //set flag that greeting dialog was shown
                lanviLinSettings.setPref(
                    "MANUAL_ROUTE_CREATION_GREETING",
                    false
                )
            }
        }
    }
}
