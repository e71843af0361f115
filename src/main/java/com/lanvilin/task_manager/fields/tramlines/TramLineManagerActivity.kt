package com.lanvilin.task_manager.fields.tramlines

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.lanvilin.gps_guidance.exception.applyLocale
import com.lanvilin.task_manager.fields.tramlines.view.CloseWithoutChangesDialog
import com.lanvilin.task_manager.view.HomeButtonIcon
import com.selrivel.core.ui.compose.components.BeeButton
import com.selrivel.core.ui.compose.components.BeeDarkTopAppBar
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.alvorix.lanvilin.R
import org.koin.androidx.compose.koinViewModel

import com.lanvilin.task_manager.fields.tramlines.view.TramLineManagerLandscapeScreen
import com.lanvilin.task_manager.fields.tramlines.view.TramLineManagerPortraitScreen
import com.selrivel.core.ui.compose.utils.ObserveAsEvents
import com.selrivel.core.ui.compose.utils.isTablet

@Composable
fun HandleViewModelEvents(viewModel: TramLineManagerViewModel, onSaved: () -> Unit) {
    // Each OnSave event from the view model is handed to the caller through onSaved; no other
    // event is handled here.
    viewModel.uiEventChanelFlow.ObserveAsEvents { event->
        when (event) {
            TramlineEvents.OnSave -> onSaved()
        }
    }
}

@Composable
fun TramlineContent(
    uiState: TramLineManagerState,
    paddingValues: PaddingValues,
    uiEvent: (TramLineManagerUserEvent) -> Unit,
) {

    // Padding goes on the shared container, so both layouts get the same insets and receive
    // identical state and callbacks.
    Box(modifier = Modifier
        .fillMaxSize()
        .padding(paddingValues)) {
        // Tablets get the landscape layout, phones the portrait one
        if (isTablet()) {
            TramLineManagerLandscapeScreen(uiState, uiEvent)
        } else {
            TramLineManagerPortraitScreen(uiState, uiEvent)
        }
    }
}

/**
 * Tram line editor for one route. The route comes from the "track_id_extra_key" or
 * "route_id_extra_key" extra, which the view model reads from its saved state. A save finishes
 * with RESULT_OK; leaving without saving asks first.
 */
class TramLineManagerActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyLocale()
        setContent {
            val model = koinViewModel<TramLineManagerViewModel>()
            val viewState by model.viewState.collectAsState()
            val showCloseDialog = remember { mutableStateOf(false) }

            ApplicationTheme {
                Scaffold(
                    topBar = {
                        BeeDarkTopAppBar(
                            title = {},
                            navigationIcon = {
                                HomeButtonIcon {
                                    onBackPressedDispatcher.onBackPressed()
                                }
                            },
                            actions = {
                                BeeButton(
                                    onClick = { model.onUserEvent(TramLineManagerUserEvent.OnSave) },
                                    modifier = Modifier.wrapContentSize(),
                                ) {
                                    Text(stringResource(R.string.common_save))
                                }
                            },
                        )
                    },
                ) { paddingValues ->
                    TramlineContent(
                        uiState = viewState,
                        paddingValues = paddingValues,
                        uiEvent = model::onUserEvent,
                    )
                }
                if (showCloseDialog.value) {
                    CloseWithoutChangesDialog(
                        onDone = {
                            setResult(RESULT_CANCELED)
                            finish()
                        },
                        onDismiss = { showCloseDialog.value = false },
                    )
                }
            }
            HandleViewModelEvents(viewModel = model) {
                setResult(RESULT_OK)
                finish()
            }
            BackHandler {
                showCloseDialog.value = true
            }
        }
    }
}
