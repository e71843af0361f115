/*
 * Exposes the recording-state use case's Result stream as plain states. Each collection wraps the
 * downstream collector in ObserveCurrentRecordingStateCollector, which logs failures and forwards
 * only non-null successes.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveCurrentRecordingStateUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.Result

/**
 * Transforms result of observing recording state to simple [ObserveCurrentRecordingStateUseCase.CurrentRecordingTrackState]
 * on failure does nothing
 */
class ObserveCurrentRecordingStateFlow(
    private val flow: Flow<Result<ObserveCurrentRecordingStateUseCase.CurrentRecordingTrackState>>
) : Flow<ObserveCurrentRecordingStateUseCase.CurrentRecordingTrackState> {
    override suspend fun collect(collector: FlowCollector<ObserveCurrentRecordingStateUseCase.CurrentRecordingTrackState>) {
        // Cold wrapper: each collect starts a new collection of the source flow.
        flow.collect(ObserveCurrentRecordingStateCollector(collector))
    }
}
