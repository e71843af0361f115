/*
 * Closed set of top-bar modes; only recording carries a TopBarMessage, while the other three modes
 * carry no data.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

sealed class TopBarState {
    data class RecordingTopBarState(val message: TopBarMessage) : TopBarState()
    data object PauseRecordingTopBarState : TopBarState()
    data object ShiftLineTopBarState : TopBarState()
    data object Empty : TopBarState()
}
