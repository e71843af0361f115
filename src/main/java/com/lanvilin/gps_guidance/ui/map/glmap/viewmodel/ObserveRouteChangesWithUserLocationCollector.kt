package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector
import kotlin.Result

/**
 * Transforms value of [Result] to [T]. In case of failure does not call collector
 */
class ObserveRouteChangesWithUserLocationCollector<T>(private val collector: FlowCollector<T>) : FlowCollector<Result<T>> {
    override suspend fun emit(value: Result<T>) {
        val error = value.exceptionOrNull()
        // Null on failure and on a successful null value; in both cases nothing is emitted.
        val result = value.getOrNull().takeIf { error == null }
        if (error != null) {
            // Logged only; the error is not rethrown.
            Log.e("ObserveRoute", "Received error while observing route state: ${error.message},it")
        }
        if (result != null) {
            collector.emit(result)
        }
    }
}
