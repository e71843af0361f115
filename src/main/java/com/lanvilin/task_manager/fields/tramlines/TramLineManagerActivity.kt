package com.lanvilin.task_manager.fields.tramlines

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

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
