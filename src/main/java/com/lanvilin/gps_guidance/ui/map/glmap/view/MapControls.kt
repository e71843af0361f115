package com.lanvilin.gps_guidance.ui.map.glmap.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.OpenGlFieldState
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.PassShiftWindowState
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.RecordTrackGlViewModel
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.RecordTrackUserEvent
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.TopBarState
import com.lanvilin.gps_guidance.ui.widget.SteerButton
import com.selrivel.core.ui.compose.utils.isTablet

// Picks the tablet or portrait layout and passes the shared state and callbacks down to it.
@Composable
fun MapControls(
    modifier: Modifier = Modifier,
    state: OpenGlFieldState,
    steerState: SteerButton.State?,
    topBarState: TopBarState,
    shiftWindowState: PassShiftWindowState,
    viewModel: RecordTrackGlViewModel,
    speedometerValue: Float,
    loadingValue: Float,
    glActivityCallback: (GLActivityCallback) -> Unit,
    recordTrackUserEvent: (RecordTrackUserEvent) -> Unit,
) {

    // The layouts sit at different call sites, so if isTablet() flips between recompositions,
    // state remembered inside one layout is dropped, not carried over.
    if (isTablet()) {
        // Both branches get the same arguments; a parameter added to MapControls must be forwarded
        // here and to PortraitMapControls, or one layout ignores it.
        TabletMapControls(
            modifier = modifier,
            state = state,
            steerState = steerState,
            topBarState = topBarState,
            shiftWindowState = shiftWindowState,
            viewModel = viewModel,
            speedometerValue = speedometerValue,
            loadingValue = loadingValue,
            glActivityCallback = glActivityCallback,
            recordTrackUserEvent = recordTrackUserEvent,
        )
    } else {
        // Used whenever isTablet() is false, so this layout covers every non-tablet screen.
        PortraitMapControls(
            modifier = modifier,
            state = state,
            steerState = steerState,
            topBarState = topBarState,
            shiftWindowState = shiftWindowState,
            viewModel = viewModel,
            speedometerValue = speedometerValue,
            loadingValue = loadingValue,
            glActivityCallback = glActivityCallback,
            recordTrackUserEvent = recordTrackUserEvent,
        )
    }
}
