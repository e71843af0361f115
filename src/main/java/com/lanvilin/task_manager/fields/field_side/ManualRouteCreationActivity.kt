/*
 * Hosts the Compose screen for manually creating a route on a field and turns its outcome into an
 * activity result. The persisted map type is pushed into ManualRouteCreationViewModel, whose view
 * state drives the content, while one-off view model events open info dialogs, feed the snackbar,
 * show an error toast or finish the activity. Every exit path returns the current map tile type to
 * the caller. Only a confirmed save also returns the highlighted item id, with RESULT_OK.
 */
package com.lanvilin.task_manager.fields.field_side

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.lanvilin.gps_guidance.exception.applyLocale
import com.lanvilin.task_manager.prescription_map.edit.CommonMapLayerMenu
import com.lanvilin.task_manager.prescription_map.edit.mapTypeMenuItems
import com.lanvilin.task_manager.view.HomeButtonIcon
import com.lanvilin.ui.extensions.toast
import com.selrivel.core.ui.compose.components.BeeButton
import com.selrivel.core.ui.compose.components.BeeDarkTopAppBar
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.utils.DefaultIntSharedPrefsDelegate
import org.koin.androidx.compose.koinViewModel

class ManualRouteCreationActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyLocale()
        // Delegated local backed by the "map_type" int preference, defaulting to 2 when unset, so
        // each assignment below also persists the choice.
        var mapTypePref by DefaultIntSharedPrefsDelegate(
            this, "map_type", 2
        )
        // Both conditions must hold: with no extras, getInt is never called and null never equals
        // -1, so the greeting stays hidden.
        val isGreetingDialogNeedToShow = intent.extras?.getInt("EXTRA_ROUTE_ID") == -1
                && lanviLinSettings.getPref("MANUAL_ROUTE_CREATION_GREETING", true)

        setContent {
            val viewModel: ManualRouteCreationViewModel = koinViewModel()
            val state = viewModel.viewState.collectAsState()

            // Keyed on the stored map type, so the view model receives it on first composition
            // before the user touches the layer menu.
            LaunchedEffect(mapTypePref) {
                viewModel.onUserEvent(ManualRouteCreationUserEvent.OnMapModeChanged(mapTypePref))
            }

            // Dialog visibility flags survive recomposition; events set them to true, and
            // HandleDialogs receives the same state objects.
            val infoDialogStraight = remember { mutableStateOf(false) }
            val infoDialogCopySide = remember { mutableStateOf(false) }
            // Starts open only when the greeting rule computed in onCreate held.
            val infoDialogGreeting = remember { mutableStateOf(isGreetingDialogNeedToShow) }

            val snackbarHostState = remember { SnackbarHostState() }

            ApplicationTheme {
                Scaffold(
                    snackbarHost = { SnackbarHost(snackbarHostState) },
                    topBar = {
                        BeeDarkTopAppBar(
                            { },
                            navigationIcon = {
                                HomeButtonIcon {
                                    // Routed through the dispatcher rather than calling finish, so
                                    // the home icon passes through the BackHandler below,
                                    // including its collapse-map step.
                                    onBackPressedDispatcher.onBackPressed()
                                }
                            },
                            actions = {
                                CommonMapLayerMenu(
                                    selectedMode = state.value.mapType,
                                    menuItems = mapTypeMenuItems,
                                ) {
                                    // The preference is written before the view model is notified,
                                    // so the stored value and state.mapType end up with the same
                                    // selection.
                                    mapTypePref = it
                                    viewModel.onUserEvent(ManualRouteCreationUserEvent.OnMapModeChanged(it))
                                }
                                Spacer(modifier = Modifier.width(PaddingsDefaults.paddingMedium))
                                BeeButton(
                                    onClick = {
                                        viewModel.onUserEvent(ManualRouteCreationUserEvent.Save)
                                    },
                                    content = {
                                        Text(text = stringResource(id = R.string.guidance_manual_planning_action_save))
                                    }
                                )
                            },
                        )
                    },
                ) {
                    FieldSideContent(
                        paddingValues = it,
                        uiState = state.value,
                        uiEvent = viewModel::onUserEvent
                    )

                    // Rendered inside the Scaffold content so the dialogs draw over the field
                    // content.
                    HandleDialogs(
                        infoDialogCopySide = infoDialogCopySide,
                        infoDialogStraight = infoDialogStraight,
                        infoDialogGreeting = infoDialogGreeting,
                    )
                }

                // Bridges one-off view model events to UI actions; only onFinish ends the
                // activity.
                HandleViewModelEvents(
                    viewModel = viewModel,
                    snackbarHostState = snackbarHostState,
                    onShowInfoDialogStraight = { infoDialogStraight.value = true },
                    onShowInfoDialogCoySide = { infoDialogCopySide.value = true },
                    onShowInfoDialogGreeting = { infoDialogGreeting.value = true },
                    onFinish = { shouldSave, highlightedId ->
                        if (shouldSave) {
                            // Returns the highlighted id under HIGHLIGHTED_ITEM_ID_KEY plus the
                            // map tile type, so the caller can highlight the item and reuse the
                            // chosen layer.
                            setResult(RESULT_OK, Intent().apply {
                                putExtra(HIGHLIGHTED_ITEM_ID_KEY, highlightedId)
                                putExtra("EXTRA_MAP_TILE_TYPE", mapTypePref)
                            })
                        } else {
                            // A discarded session still reports the map type, because the layer
                            // choice is independent of saving.
                            setResult(RESULT_CANCELED, Intent().apply {
                                putExtra("EXTRA_MAP_TILE_TYPE", mapTypePref)
                            })
                        }
                        finish()
                    },
                    onShowToastError = { toast(getString(R.string.common_generic_error)) }
                )

                // Back works in two stages: when the map is expanded, the first press only
                // collapses it, and a later press cancels and finishes.
                BackHandler {
                    // Reads viewState.value directly rather than the collected state, so it checks
                    // the view model's current value at the moment back is pressed.
                    if (viewModel.viewState.value.isMapExpanded) {
                        viewModel.onUserEvent(ManualRouteCreationUserEvent.OnCollapseMap)
                    } else {
                        setResult(RESULT_CANCELED, Intent().apply {
                            putExtra("EXTRA_MAP_TILE_TYPE", mapTypePref)
                        })
                        finish()
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Public so callers can read the highlighted item id from the RESULT_OK intent.
         */
        const val HIGHLIGHTED_ITEM_ID_KEY = "HIGHLIGHTED_ITEM_ID_KEY"
    }
}
