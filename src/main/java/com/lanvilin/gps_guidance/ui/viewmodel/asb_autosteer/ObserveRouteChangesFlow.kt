/*
 * Wraps a flow of route-state results as a flow of plain DetectedRouteState values. Each collect
 * call starts collecting the source and routes every item through ObserveRouteChangesCollector,
 * which logs and drops failures.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer

import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveCurrentRouteUseCase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveRouteChangesFlow(private val flow: Flow<Result<ObserveCurrentRouteUseCase.DetectedRouteState>>) :
    Flow<ObserveCurrentRouteUseCase.DetectedRouteState> {
    override suspend fun collect(collector: FlowCollector<ObserveCurrentRouteUseCase.DetectedRouteState>) {
        flow.collect(
            ObserveRouteChangesCollector(
                collector
            )
        )
    }
}
