/*
 * Renders the field-guidance map screen inside a Box, choosing a tablet or portrait layout. In
 * both layouts the OpenGL map fills the box and, outside picture-in-picture mode, overlays follow
 * on top of it: out-of-bounds direction, map controls, alerts, a steering-error popup, the bottom
 * bars and the top bar. View-model flows are collected as Compose state and combined with the
 * passed OpenGlFieldState to drive what is shown. User actions go back by one of three routes:
 * view-model calls, dialogs shown on the activity's supportFragmentManager, or a DialogState
 * handed to onDialogStateChange. The portrait layout adds a track info widget above the deviation
 * bar and aligns the error composable itself, while the tablet layout shows only the deviation
 * bar.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import com.lanvilin.gps_guidance.ui.dialog.DialogUtils
import com.lanvilin.gps_guidance.ui.dialog.powersteer_adjust.PowersteerAdjustPopupWindow
import com.lanvilin.gps_guidance.ui.map.glmap.DialogState
import com.lanvilin.gps_guidance.ui.map.glmap.navigation_notification.ui.AlertBlock
import com.lanvilin.gps_guidance.ui.map.glmap.view.ps_error.PowerSteerErrorComposable
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.OpenGlFieldState
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.RecordTrackGlViewModel
import com.lanvilin.gps_guidance.ui.widget.SteerButton
import com.selrivel.core.ui.compose.theme.LocalSizes
import com.selrivel.core.ui.compose.utils.isTablet
import com.alvorix.lanvilin.filters.low_speed.LowSpeedDialogFragment
import kotlinx.coroutines.flow.filterNotNull

/**
 * Both layouts receive the same four arguments, so callers need not know which one isTablet()
 * picked.
 */
@Composable
fun BoxScope.MapScreen(
    viewModel: RecordTrackGlViewModel,
    activity: FragmentActivity,
    state: OpenGlFieldState,
    onDialogStateChange: (DialogState) -> Unit
) {
    if (isTablet()) {
        TabletMapScreen(viewModel, activity, state, onDialogStateChange)
    } else {
        PortraitMapScreen(viewModel, activity, state, onDialogStateChange)
    }
}

/**
 * Tablet layout. It keeps no state of its own beyond the tapped map coordinates and a dismissible
 * copy of the steering error; everything else comes from the view model or the state parameter.
 */
@Composable
fun BoxScope.TabletMapScreen(
    viewModel: RecordTrackGlViewModel,
    activity: FragmentActivity,
    state: OpenGlFieldState,
    onDialogStateChange: (DialogState) -> Unit
) {
    // collectAsState subscribes for as long as this composable is in composition, so each new
    // emission recomposes the parts that read these values.
    val userOutOfBounds by viewModel.userOutOfBoundsState.collectAsState()
    val topBar by viewModel.topBarState.collectAsState()
    val passShiftWindow by viewModel.passShiftWindowState.collectAsState()
    // filterNotNull turns the StateFlow into a plain Flow, which has no current value, so an
    // initial DISABLED is required; null emissions are dropped and the last non-null state stays
    // shown.
    val steerButtonState by viewModel.steeringButtonStateFlow.filterNotNull().collectAsState(SteerButton.State.DISABLED)
    val uiAlerts by viewModel.navigationAlertManager.uiAlerts.collectAsState()
    // These hold the last coordinates reported by the map and survive recomposition; they read 0f
    // until the map first calls back.
    val xState = remember { mutableFloatStateOf(0f) }
    val yState = remember { mutableFloatStateOf(0f) }

    // The map is emitted first so every later sibling in the Box draws above it.
    OpenGlMap(
        modifier = Modifier.fillMaxSize(),
        viewModel = viewModel,
        state = state
    ) { x, y ->
        xState.floatValue = x
        // Writing these float states recomposes this function, because MapControls below reads
        // floatValue during composition.
        yState.floatValue = y
    }
    // In picture-in-picture mode only the map is drawn; none of the overlays or controls appear.
    if (!state.isPictureInPictureMode) {
        OutOfBoundsDirection(
            userOutOfBoundsState = userOutOfBounds.isVisible,
            direction = userOutOfBounds.direction,
            distance = userOutOfBounds.distance
        )

        // The x and y values are passed positionally, after the named arguments, so their order
        // must match MapControls' parameter list.
        MapControls(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 60.dp),
            state = state,
            steerState = steerButtonState,
            topBarState = topBar,
            shiftWindowState = passShiftWindow,
            viewModel = viewModel,
            xState.floatValue,
            yState.floatValue,
            glActivityCallback = { callback ->
                when (callback) {
                    is GLActivityCallback.OnSaveTrackClicked -> {
                        // Dialogs for this click are not opened here; the parent receives a
                        // DialogState with saveTrack set and decides what to show.
                        onDialogStateChange.invoke(
                            DialogState(
                                saveTrack = true
                            )
                        )
                    }

                    is GLActivityCallback.OnGpsWidgetClicked -> {
                        // The provider status dialog is shown directly through the activity's
                        // fragment manager instead of going through DialogState.
                        DialogUtils.showProviderStatusDialog(activity.supportFragmentManager)
                    }

                    is GLActivityCallback.OnPatternWidgetClick -> {
                        // Steering is stopped before the pattern setup dialog is requested, so the
                        // vehicle is not steering while the pattern is being set up.
                        viewModel.stopSteer()

                        onDialogStateChange.invoke(
                            DialogState(
                                patternSetup = true
                            )
                        )
                    }

                    is GLActivityCallback.OnSteerAdjustClicked -> {
                        // The popup is anchored to the view that was clicked and is set up from
                        // the current algorithm type, vehicle id and implement id in state.
                        PowersteerAdjustPopupWindow.show(
                            activity,
                            callback.view,
                            state.algorithmType,
                            state.vehicleId,
                            state.implementId,
                        )
                    }
                }
            },
            viewModel::onUserEvent
        )

        // Alerts sit in the top-end corner and take only the space they need.
        AlertBlock(Modifier.wrapContentSize().align(Alignment.TopEnd), uiAlerts)

        // Re-created whenever the state reports a different steering error
        var asbError by remember(state.steeringAsbSteeringError) { mutableStateOf(state.steeringAsbSteeringError) }

        // Shown only while recording and while a local error is held. For example, dismissing
        // error A sets asbError to null and hides the popup; if the state keeps reporting A the
        // key does not change and it stays hidden, but a new error B re-creates the state and
        // shows it again.
        AnimatedVisibility(
            modifier = Modifier.align(Alignment.Center),
            visible = asbError != null && state.isRecording,
            enter = fadeIn() + slideInVertically(),
            exit = fadeOut() + slideOutVertically()
        ) {
            // let unwraps the nullable error for the composable; the dismiss lambda clears only
            // the local copy, not state.steeringAsbSteeringError.
            asbError?.let {
                PowerSteerErrorComposable(asbError = it) {
                    asbError = null
                }
            }
        }

        // In this layout the column holds only the deviation bar; its height follows its content,
        // so it takes no space when the bar is hidden.
        Column(
            modifier = Modifier.wrapContentHeight().fillMaxWidth()
        ) {

            // Visibility is decided by the state's isDeviationBarVisible(); the bar's height comes
            // from the theme's LocalSizes.
            AnimatedVisibility(
                visible = state.isDeviationBarVisible(),
                enter = fadeIn() + slideInVertically(),
                exit = fadeOut() + slideOutVertically()
            ) {
                DeviationBar(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(LocalSizes.current.deviationBarHeight),
                    deviationBarState = state.deviationBarState
                )
            }
        }

        // The top bar is emitted last, so it draws above every other overlay.
        TopBar(
            state = topBar
        ) { appBarAction ->
            when (appBarAction) {
                is TopBarActions.NavigateBack -> {
                    // Back goes through the activity's dispatcher, so any registered back
                    // callbacks run before the default handling.
                    activity.onBackPressedDispatcher.onBackPressed()
                }

                is TopBarActions.DeleteTrack -> {
                    // Deleting is not done here; the parent gets a DialogState with deleteTrack
                    // set.
                    onDialogStateChange.invoke(
                        DialogState(
                            deleteTrack = true
                        )
                    )
                }

                is TopBarActions.SoundAlerts -> {
                    onDialogStateChange.invoke(
                        DialogState(
                            soundAlerts = true
                        )
                    )
                }

                is TopBarActions.LowSpeed -> {
                    // The low-speed dialog is shown directly on the activity's fragment manager,
                    // like the GPS provider dialog.
                    LowSpeedDialogFragment.show(activity.supportFragmentManager)
                }

                is TopBarActions.Crop -> {
                    // Crop, prescription map, 3D view and POI layer each pass the new value from
                    // the action straight to the matching view-model update.
                    viewModel.updatedSelectedCrop(appBarAction.newValue)
                }

                is TopBarActions.PrescriptionMap -> {
                    viewModel.updatedSelectedPrescriptionMap(appBarAction.newValue)
                }

                is TopBarActions.ThreeDView -> {
                    viewModel.updatedSelected3DView(appBarAction.newValue)
                }

                is TopBarActions.ResetLineShift -> {
                    // Reset throws away the pending line shift, while SaveLineShift below keeps
                    // it; both go only through the view model.
                    viewModel.abortShiftingLines()
                }

                is TopBarActions.SaveLineShift -> {
                    viewModel.saveShiftingLines()
                }

                is TopBarActions.PoiLayer -> {
                    viewModel.updatedSelectedPoiLayer(appBarAction.newValue)
                }
            }
        }
    }
}

/**
 * Portrait layout. Its state collection, map, controls, alerts, error popup and top bar handling
 * match the tablet layout; the bottom column differs.
 */
@Composable
fun BoxScope.PortraitMapScreen(
    viewModel: RecordTrackGlViewModel,
    activity: FragmentActivity,
    state: OpenGlFieldState,
    onDialogStateChange: (DialogState) -> Unit
) {
    // Same subscriptions as the tablet layout; each recomposes this layout when its flow emits.
    val userOutOfBounds by viewModel.userOutOfBoundsState.collectAsState()
    val topBar by viewModel.topBarState.collectAsState()
    val passShiftWindow by viewModel.passShiftWindowState.collectAsState()
    // The DISABLED initial value covers the time before the first non-null steering state arrives.
    val steerButtonState by viewModel.steeringButtonStateFlow.filterNotNull().collectAsState(SteerButton.State.DISABLED)
    val uiAlerts by viewModel.navigationAlertManager.uiAlerts.collectAsState()
    // Coordinates reported by the map, starting at 0f and kept across recompositions.
    val xState = remember { mutableFloatStateOf(0f) }
    val yState = remember { mutableFloatStateOf(0f) }

    OpenGlMap(
        modifier = Modifier.fillMaxSize(),
        viewModel = viewModel,
        state = state
    ) { x, y ->
        xState.floatValue = x
        yState.floatValue = y
    }
    // As in the tablet layout, picture-in-picture shows the bare map only.
    if (!state.isPictureInPictureMode) {
        OutOfBoundsDirection(
            userOutOfBoundsState = userOutOfBounds.isVisible,
            direction = userOutOfBounds.direction,
            distance = userOutOfBounds.distance
        )

        MapControls(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 60.dp),
            state = state,
            steerState = steerButtonState,
            topBarState = topBar,
            shiftWindowState = passShiftWindow,
            viewModel = viewModel,
            xState.floatValue,
            yState.floatValue,
            glActivityCallback = { callback ->
                when (callback) {
                    is GLActivityCallback.OnSaveTrackClicked -> {
                        // Requests the save-track dialog from the parent by setting saveTrack in
                        // the DialogState.
                        onDialogStateChange.invoke(
                            DialogState(
                                saveTrack = true
                            )
                        )
                    }

                    is GLActivityCallback.OnGpsWidgetClicked -> {
                        DialogUtils.showProviderStatusDialog(activity.supportFragmentManager)
                    }

                    is GLActivityCallback.OnPatternWidgetClick -> {
                        // Steering stops first, then the pattern setup dialog is requested.
                        viewModel.stopSteer()

                        onDialogStateChange.invoke(
                            DialogState(
                                patternSetup = true
                            )
                        )
                    }

                    is GLActivityCallback.OnSteerAdjustClicked -> {
                        PowersteerAdjustPopupWindow.show(
                            activity,
                            callback.view,
                            state.algorithmType,
                            state.vehicleId,
                            state.implementId,
                        )
                    }
                }
            },
            viewModel::onUserEvent
        )

        // Alerts stay in the top-end corner, the same as on tablets.
        AlertBlock(Modifier.wrapContentSize().align(Alignment.TopEnd), uiAlerts)

        // Re-created whenever the state reports a different steering error
        var asbError by remember(state.steeringAsbSteeringError) { mutableStateOf(state.steeringAsbSteeringError) }

        // As in the tablet layout, alignment is applied to the animated container.
        AnimatedVisibility(
            modifier = Modifier.align(Alignment.Center),
            visible = asbError != null && state.isRecording,
            enter = fadeIn() + slideInVertically(),
            exit = fadeOut() + slideOutVertically()
        ) {
            asbError?.let {
                // Here the error composable is also aligned to the center of the Box, on top of
                // the alignment on its animated container.
                PowerSteerErrorComposable(modifier = Modifier.align(Alignment.Center), asbError = it) {
                    asbError = null
                }
            }
        }

        Column(
            modifier = Modifier.wrapContentHeight().fillMaxWidth()
        ) {

            // The track info widget shows only while recording, sits above the deviation bar, and
            // takes its height from the theme's bottom navigation widget size.
            AnimatedVisibility(
                visible = state.isRecording,
                enter = fadeIn() + slideInVertically(),
                exit = fadeOut() + slideOutVertically()
            ) {
                TrackInfoWidget(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(LocalSizes.current.bottomNavigationWidgetHeight),
                    bottomBarState = state.bottomBarState
                )
            }

            // Uses the same visibility rule as the tablet layout; when both widgets show, they
            // stack in this order.
            AnimatedVisibility(
                visible = state.isDeviationBarVisible(),
                enter = fadeIn() + slideInVertically(),
                exit = fadeOut() + slideOutVertically()
            ) {
                DeviationBar(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(LocalSizes.current.deviationBarHeight),
                    deviationBarState = state.deviationBarState
                )
            }
        }
        // The branches are listed in a different order than in the tablet layout, but each action
        // is handled the same way.
        TopBar(
            state = topBar
        ) { appBarAction ->
            when (appBarAction) {
                is TopBarActions.NavigateBack -> {
                    activity.onBackPressedDispatcher.onBackPressed()
                }

                is TopBarActions.DeleteTrack -> {
                    onDialogStateChange.invoke(
                        DialogState(
                            deleteTrack = true
                        )
                    )
                }

                is TopBarActions.SoundAlerts -> {
                    onDialogStateChange.invoke(
                        DialogState(
                            soundAlerts = true
                        )
                    )
                }

                is TopBarActions.LowSpeed -> {
                    // Shown directly, not through DialogState.
                    LowSpeedDialogFragment.show(activity.supportFragmentManager)
                }

                is TopBarActions.Crop -> {
                    viewModel.updatedSelectedCrop(appBarAction.newValue)
                }

                is TopBarActions.PrescriptionMap -> {
                    viewModel.updatedSelectedPrescriptionMap(appBarAction.newValue)
                }

                is TopBarActions.ThreeDView -> {
                    viewModel.updatedSelected3DView(appBarAction.newValue)
                }

                is TopBarActions.PoiLayer -> {
                    viewModel.updatedSelectedPoiLayer(appBarAction.newValue)
                }

                is TopBarActions.ResetLineShift -> {
                    // Aborts the pending line shift, while the branch below saves it.
                    viewModel.abortShiftingLines()
                }

                is TopBarActions.SaveLineShift -> {
                    viewModel.saveShiftingLines()
                }
            }
        }
    }
}
