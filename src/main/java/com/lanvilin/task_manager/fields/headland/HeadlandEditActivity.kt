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
import com.lanvilin.task_manager.prescription_map.edit.getMapTypeMenuItems
import com.lanvilin.task_manager.view.HomeButtonIcon
import com.selrivel.core.ui.compose.components.BeeButton
import com.selrivel.core.ui.compose.components.BeeDarkTopAppBar
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.alvorix.lanvilin.utils.DefaultBooleanSharedPrefsDelegate
import com.alvorix.lanvilin.utils.DefaultIntSharedPrefsDelegate
import org.koin.androidx.compose.koinViewModel

class HeadlandEditActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyLocale()
        // Map tile type persisted in shared preferences, 2 by default
        var mapTypePref by DefaultIntSharedPrefsDelegate(this, "map_type", 2)
        setContent {
            val model = koinViewModel<HeadLandViewModel>()
            val viewState by model.viewState.collectAsState()
            val snackbarHostState = remember { SnackbarHostState() }

            // Runs on first composition, so the view model starts from the stored map type and not
            // its own default.
            LaunchedEffect(mapTypePref) {
                model.onUserEvent(HeadLandViewmodelUserEvent.OnChangeMapMode(mapTypePref))
            }

            // Dialog state uses remember, not rememberSaveable, so it is lost when the activity is
            // recreated.
            val shouldShowEditMeasureDialog = remember { mutableStateOf(false) }
            val currentDistanceState = remember { mutableIntStateOf(0) }
            val infoDialogPages = remember { mutableStateOf(listOf<InfoDialogPage>()) }

            var showSegmentDialog by DefaultBooleanSharedPrefsDelegate(
                this@HeadlandEditActivity,
                PREF_SHOW_SEGMENT_DIALOG,
                true,
            )

            // Sends the stored segment dialog flag to the view model, which decides whether that
            // dialog is requested.
            LaunchedEffect(showSegmentDialog) {
                model.onUserEvent(HeadLandViewmodelUserEvent.OnShowSegmentDialogValue(showSegmentDialog))
            }

            val displayNotShowAgainCheckbox = remember { mutableStateOf(false) }

            ApplicationTheme() {
                Scaffold(
                    topBar = {
                        BeeDarkTopAppBar(
                            title = {},
                            navigationIcon = {
                                HomeButtonIcon {
                                    // Routed through the dispatcher so the home button gets the
                                    // same BackHandler behaviour, including collapsing the map
                                    // first.
                                    onBackPressedDispatcher.onBackPressed()
                                }
                            },
                            actions = {
                                CommonMapLayerMenu(
                                    mapType = viewState.mapType,
                                    mapTypes = getMapTypeMenuItems(),
                                ) {
                                    // The preference is written before the event, so the type
                                    // returned on finish is always the last one picked.
                                    mapTypePref = it
                                    model.onUserEvent(
                                        HeadLandViewmodelUserEvent.OnChangeMapMode(it),
                                    )
                                }
                                Spacer(Modifier.width(PaddingsDefaults.paddingMedium))
                                BeeButton(
                                    onClick = { model.onUserEvent(HeadLandViewmodelUserEvent.OnSave) },
                                    modifier = Modifier.wrapContentSize(),
                                ) {
                                }
                            },
                        )
                    },
                    snackbarHost = { SnackbarHost(snackbarHostState) },
                ) { paddingValues ->
                    HandlandContent(
                        state = viewState,
                        paddingValues = paddingValues,
                        onUserEvent = { event -> model.onUserEvent(event) },
                    )
                    // The checkbox means "don't show again", so the stored flag is set to its
                    // inverse.
                    HandleDialogs(
                        infoDialogPages = infoDialogPages,
                        shouldShowEditMeasureDialog = shouldShowEditMeasureDialog,
                        displayNotShowAgain = displayNotShowAgainCheckbox.value,
                        onDisplayNotShowAgained = {
                            showSegmentDialog = !it
                        },
                        currentDistance = currentDistanceState.intValue,
                        lengthUnit = viewState.lengthUnit,
                        onUserEvent = model::onUserEvent,
                    )
                }
                // The intro tutorial stays in the composition while this flag is set. Finishing it
                // is reported to the view model.
                if (viewState.showTutorialDialogsOnStart) {
                    val dialogPages = TutorialDialogTypes.INTRO_DIALOG.getDialogPages()
                    InfoDialog(dialogPages, onDialogFinished = {
                        model.onUserEvent(HeadLandViewmodelUserEvent.OnWelcomeTutorialShown)
                    })
                }
            }
            // View model events only fill the local dialog state here. HandleDialogs above draws
            // from that state.
            HandleViewModelEvents(
                viewModel = model,
                snackbarHostState = snackbarHostState,
                onShowInfoDialog = { newInfoDialogPages, showNotShowAgainCheckbox ->
                    displayNotShowAgainCheckbox.value = showNotShowAgainCheckbox
                    infoDialogPages.value = newInfoDialogPages
                },
                onShowMeasureDialog = { currentDistance: Int ->
                    currentDistanceState.intValue = currentDistance
                    shouldShowEditMeasureDialog.value = true
                },
                finishActivity = { success ->
                    val data = Intent()
                    data.putExtra("EXTRA_MAP_TILE_TYPE", mapTypePref)
                    if (success) {
                        // The result code follows whether the save succeeded, but the map tile
                        // type extra is sent in both cases so the caller can keep the chosen map
                        // type.
                        setResult(RESULT_OK, data)
                    } else {
                        setResult(RESULT_CANCELED, data)
                    }
                    finish()
                },
            )
            // Back first collapses an expanded map and only a later press leaves the screen, as
            // cancelled but still carrying the map tile type. It reads viewState.value directly so
            // it sees the state at the moment of the press.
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
        const val PREF_SHOW_SEGMENT_DIALOG = "show_segment_dialog_key"
    }
}
