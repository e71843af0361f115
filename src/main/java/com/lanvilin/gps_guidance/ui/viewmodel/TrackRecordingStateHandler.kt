/*
 * Forwards each recording state to the view model's resolveNewTrackState, suspending until it
 * finishes.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import com.lanvilin.gps_guidance.recorder.TrackRecordingState

class TrackRecordingStateHandler(private val model: NavigationSectionControlViewModel) {
    suspend fun handle(state: TrackRecordingState) {
        model.resolveNewTrackState(state)
    }
}
