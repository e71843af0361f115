/*
 * Hosts a Compose screen for editing a field headland, backed by a view model from Koin, and
 * returns the chosen map tile type to the caller. User actions in the top bar and content become
 * view-model user events. The view model answers through a one-shot event channel, which
 * HandleViewModelEvents turns into snackbars, dialogs or finishing the activity. Dialog visibility
 * lives in remembered states in onCreate, which both HandleViewModelEvents and HandleDialogs read
 * and write. The stored map type and the segment-dialog preference are read from shared
 * preferences and pushed into the view model whenever they change.
 */
package com.lanvilin.task_manager.fields.headland

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.lanvilin.gps_guidance.exception.applyLocale
import com.lanvilin.task_manager.fields.headland.view.InfoDialog
import com.lanvilin.task_manager.fields.headland.view.InfoDialogPage
import com.lanvilin.task_manager.prescription_map.edit.CommonMapLayerMenu
import com.lanvilin.task_manager.prescription_map.edit.mapTypeMenuItems
import com.lanvilin.task_manager.view.HomeButtonIcon
import com.selrivel.core.ui.compose.components.BeeButton
import com.selrivel.core.ui.compose.components.BeeDarkTopAppBar
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.alvorix.lanvilin.utils.DefaultBooleanSharedPrefsDelegate
import com.alvorix.lanvilin.utils.DefaultIntSharedPrefsDelegate
import org.koin.androidx.compose.koinViewModel
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.task_manager.fields.headland.view.HandlinePortraitScreen
import com.lanvilin.task_manager.fields.headland.view.HeadlandLandscapeScreen
import com.lanvilin.task_manager.fields.headland.view.MeasurementsDialog
import com.selrivel.core.ui.compose.utils.ObserveAsEvents
import com.selrivel.core.ui.compose.utils.isTablet
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import kotlinx.coroutines.launch

class HeadlandEditActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The locale is applied before setContent so that every stringResource lookup in the
        // composition uses the chosen language.
        applyLocale()
        // Map tile type persisted in shared preferences, 2 by default
        var mapTypePref by DefaultIntSharedPrefsDelegate(this, "map_type", 2)
        setContent {
            val model = koinViewModel<HeadLandViewModel>()
            val viewState by model.viewState.collectAsState()
            val snackbarHostState = remember { SnackbarHostState() }

            // Sends the stored tile type to the view model when the composition starts, so the map
            // opens with the persisted layer rather than the view model's own default. It sends it
            // again if the key differs on a later recomposition.
            LaunchedEffect(mapTypePref) {
                model.onUserEvent(HeadLandViewmodelUserEvent.OnChangeMapMode(mapTypePref))
            }

            // These states are shared: HandleViewModelEvents sets them from view-model events, and
            // HandleDialogs clears them when a dialog is dismissed.
            val shouldShowEditMeasureDialog = remember { mutableStateOf(false) }
            val currentDistanceState = remember { mutableIntStateOf(0) }
            val infoDialogPages = remember { mutableStateOf(listOf<InfoDialogPage>()) }

            // This boolean preference is true by default and becomes false once the user ticks the
            // "do not show again" box in an info dialog, through onCheckedChange below.
            var showSegmentDialog by DefaultBooleanSharedPrefsDelegate(
                this@HeadlandEditActivity,
                PREF_SHOW_SEGMENT_DIALOG,
                true,
            )

            // Forwards the preference to the view model, so the view model decides whether to emit
            // segment tutorial dialogs.
            LaunchedEffect(showSegmentDialog) {
                model.onUserEvent(HeadLandViewmodelUserEvent.OnShowSegmentDialogValue(showSegmentDialog))
            }

            // Decides whether the info dialog offers the "do not show again" checkbox. It is true
            // for ShowTutorialDialog events and false for ShowTutorialDialogOnStart events.
            val displayNotShowAgainCheckbox = remember { mutableStateOf(false) }

            ApplicationTheme() {
                Scaffold(
                    topBar = {
                        BeeDarkTopAppBar(
                            title = {},
                            navigationIcon = {
                                HomeButtonIcon {
                                    // The home icon goes through the back dispatcher, so it takes
                                    // the same path as the BackHandler below: it collapses an
                                    // expanded map first and only then cancels.
                                    onBackPressedDispatcher.onBackPressed()
                                }
                            },
                            actions = {
                                CommonMapLayerMenu(
                                    selectedMode = viewState.mapType,
                                    menuItems = mapTypeMenuItems,
                                ) {
                                    // Picking a layer both persists it, so that the next launch
                                    // and the result intent carry it, and updates the view model
                                    // right away.
                                    mapTypePref = it
                                    // The view model gets the change directly as well, so the map
                                    // does not have to wait for a preference-driven recomposition.
                                    model.onUserEvent(
                                        HeadLandViewmodelUserEvent.OnChangeMapMode(it),
                                    )
                                }
                                Spacer(Modifier.width(PaddingsDefaults.paddingMedium))
                                BeeButton(
                                    onClick = { model.onUserEvent(HeadLandViewmodelUserEvent.OnSave) },
                                    modifier = Modifier.wrapContentSize(),
                                ) {
                                    // Saving does not close the screen here. The view model checks
                                    // the headland and either emits an error event or emits Finish
                                    // with save set to true.
                                    Text(text = stringResource(R.string.common_save))
                                }
                            },
                        )
                    },
                    snackbarHost = { SnackbarHost(snackbarHostState) },
                ) { paddingValues ->
                    HandlandContent(
                        uiState = viewState,
                        paddingValues = paddingValues,
                        uiEvent = { event -> model.onUserEvent(event) },
                    )
                    // Placed after the content inside the Scaffold so its dialogs draw over the
                    // map screen. The checkbox callback inverts the value because a ticked "do not
                    // show again" means the segment dialog should not show.
                    HandleDialogs(
                        infoDialogPages = infoDialogPages,
                        showEditMeasureDialog = shouldShowEditMeasureDialog,
                        showOnStart = displayNotShowAgainCheckbox.value,
                        onCheckedChange = {
                            showSegmentDialog = !it
                        },
                        currentValueInSystemUnits = currentDistanceState.intValue,
                        lengthUnits = viewState.lengthUnit,
                        uiEvent = model::onUserEvent,
                    )
                }
                // The intro tutorial is driven by view state rather than by the event channel. It
                // stays visible until OnWelcomeTutorialShown makes the view model clear the flag.
                if (viewState.showTutorialDialogsOnStart) {
                    val dialogPages = TutorialDialogTypes.INTRO_DIALOG.dialogPages
                    InfoDialog(dialogPages, onDismiss = {
                        model.onUserEvent(HeadLandViewmodelUserEvent.OnWelcomeTutorialShown)
                    })
                }
            }
            // Collects the view model's one-shot events for as long as this composition is alive.
            // Its callbacks only change the remembered states or finish the activity.
            HandleViewModelEvents(
                viewModel = model,
                snackbarHostState = snackbarHostState,
                onShowInfoDialog = { newInfoDialogPages, showNotShowAgainCheckbox ->
                    displayNotShowAgainCheckbox.value = showNotShowAgainCheckbox
                    infoDialogPages.value = newInfoDialogPages
                },
                onShowEditMeasureDialog = { currentDistance: Int ->
                    currentDistanceState.intValue = currentDistance
                    shouldShowEditMeasureDialog.value = true
                },
                onFinish = { success ->
                    val data = Intent()
                    data.putExtra("EXTRA_MAP_TILE_TYPE", mapTypePref)
                    if (success) {
                        // The tile type extra is attached in both branches, so the caller gets the
                        // current layer even when the edit is cancelled.
                        setResult(RESULT_OK, data)
                    } else {
                        setResult(RESULT_CANCELED, data)
                    }
                    finish()
                },
            )
            // Reads model.viewState.value at press time instead of the collected viewState, so the
            // decision uses the latest state. Back first collapses an expanded map. Otherwise it
            // finishes with RESULT_CANCELED and still returns the tile type.
            BackHandler {
                if (model.viewState.value.isMapExpanded) {
                    model.onUserEvent(HeadLandViewmodelUserEvent.OnCollapseMap)
                } else {
                    val data = Intent()
                    data.putExtra("EXTRA_MAP_TILE_TYPE", mapTypePref)
                    setResult(RESULT_CANCELED, data)
                    finish()
                }
            }
        }
    }

    companion object {
        const val PREF_SHOW_INFO_DIALOGS = "show_info_dialogs_key"
        /**
         * This key stores whether the segment tutorial dialog should be shown. It is read in
         * onCreate with a default of true.
         */
        const val PREF_SHOW_SEGMENT_DIALOG = "show_segment_dialog_key"
    }
}

/**
 * Shows at most two dialogs, driven only by the states passed in. A non-empty page list shows the
 * info dialog. A true flag shows the measurement editor with the value the view model supplied.
 */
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
    // An empty list means no info dialog. Dismissing sets the list back to empty, and that is the
    // only way this dialog closes.
    if (infoDialogPages.value.isNotEmpty()) {
        InfoDialog(
            pages = infoDialogPages.value,
            displayDoNotShowAgain = showOnStart,
            onChangeNotShowAgain = onCheckedChange,
            onDismiss = {
                infoDialogPages.value = emptyList()
            }
        )
    }

    if (showEditMeasureDialog.value) {
        // The dialog receives uiEvent so it can send the edited measurement straight to the view
        // model. The distance is kept in system units and lengthUnits is passed along for its
        // display.
        MeasurementsDialog(
            value = currentValueInSystemUnits,
            uiEvent = uiEvent,
            lengthUnits = lengthUnits,
            onDismiss = {
                showEditMeasureDialog.value = false
            }
        )
    }
}

/**
 * Turns view-model events into UI effects. Error events queue a snackbar, tutorial and measure
 * events fill the dialog states through the callbacks, and Finish hands the save flag to onFinish.
 */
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
    // Messages are resolved here during composition, because stringResource is composable and
    // cannot be called inside the event lambda.
    val errorPointInBetweenMessage = stringResource(R.string.headland_cant_add_point_in_the_middle_error)
    val errorMaximumPointsReachedMessage = stringResource(R.string.headland_cant_add_point_maximum_reached_error)
    val notEnoughPointsMessage = stringResource(R.string.headland_not_enough_points_error)
    val notValidHeadland = stringResource(R.string.headland_not_valid_error)
    val exceptionError = stringResource(R.string.headland_topology_exception_toast)


    // Each error snackbar is launched in the composition's coroutine scope, because showSnackbar
    // suspends until the snackbar is dismissed. Several errors in a row therefore queue up instead
    // of replacing one another.
    viewModel.uiEventChanelFlow.ObserveAsEvents { event ->
        when (event) {
            is HeadlandEvents.ShowTutorialDialog -> {
                // Tutorials requested during editing offer the "do not show again" checkbox
                // (true). Those emitted on start do not (false).
                onShowInfoDialog(event.dialogPages, true)
            }

            is HeadlandEvents.ShowTutorialDialogOnStart -> {
                onShowInfoDialog(event.dialogPages, false)
            }
            is HeadlandEvents.ShowUnableAddPointAtTheMiddle -> {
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
                // Only the value is stored here. The dialog appears when HandleDialogs sees the
                // flag that onShowEditMeasureDialog sets.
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
                // save set to true gives RESULT_OK and false gives RESULT_CANCELED, through the
                // onFinish lambda in onCreate.
                onFinish(event.save)
            }
        }
    }
}

/**
 * Chooses a screen layout by device class and passes each layout the same state, event sink and
 * short-length unit label.
 */
@Composable
fun HandlandContent(
    uiState: HeadlandState,
    paddingValues: PaddingValues,
    uiEvent: (HeadLandViewmodelUserEvent) -> Unit,
) {
    val context = LocalContext.current
    // Only the unit suffix of the converter's very-short-length result is used, as the label next
    // to measurement values.
    val unit = MetricConverter.getVeryShortLength(context).unit

    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues)
    ) {
        // Tablets get the landscape layout and all other devices get the portrait one, whatever
        // the current orientation.
        if (isTablet()) {
            HeadlandLandscapeScreen(
                uiState = uiState,
                unitDimensionPostfix = unit,
                uiEvent = uiEvent
            )
        } else {
            HandlinePortraitScreen(
                uiState = uiState,
                unitDimensionPostfix = unit,
                uiEvent = uiEvent
            )
        }
    }
}
