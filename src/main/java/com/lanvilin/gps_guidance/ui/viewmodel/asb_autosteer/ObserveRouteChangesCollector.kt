/*
 * Adapts route-state results for a plain collector. A failure is logged under the ObserveRoute tag
 * and dropped, while a success is passed on unchanged. Errors never reach downstream, so the
 * stream keeps running after a failed item.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer

import android.util.Log

import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveCurrentRouteUseCase

import kotlinx.coroutines.flow.FlowCollector

internal class ObserveRouteChangesCollector(private val collector: FlowCollector<ObserveCurrentRouteUseCase.DetectedRouteState>) :
    FlowCollector<Result<ObserveCurrentRouteUseCase.DetectedRouteState>> {

    override suspend fun emit(value: Result<ObserveCurrentRouteUseCase.DetectedRouteState>) {

        value.exceptionOrNull()?.let {
            Log.e(TAG, "Received error while observing route state: ${it.message},it")
        }

        // A failure, already logged above, returns here, so the downstream collector sees only
        // successful states.
        val routeState = value.getOrNull() ?: return

        collector.emit(routeState)
    }

    companion object {

        private const val TAG = "ObserveRoute"
    }
}
