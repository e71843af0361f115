/*
 * Exposes the route use case's Result stream as plain detected route states. Failures are logged
 * and skipped, and only non-null successes reach the downstream collector.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveCurrentRouteUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.Result

/**
 * Transforms result of observing route changes to simple [ObserveCurrentRouteUseCase.DetectedRouteState]
 * on failure does nothing
 */
class ObserveRouteChangesWithUserLocationFlow(
    private val flow: Flow<Result<ObserveCurrentRouteUseCase.DetectedRouteState>>,
) : Flow<ObserveCurrentRouteUseCase.DetectedRouteState> {
    override suspend fun collect(collector: FlowCollector<ObserveCurrentRouteUseCase.DetectedRouteState>) {
        // Each collect subscribes to the source flow again.
        flow.collect(ObserveRouteChangesWithUserLocationCollector(collector))
    }
}
