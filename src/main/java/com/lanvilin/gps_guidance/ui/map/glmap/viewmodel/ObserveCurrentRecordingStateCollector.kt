package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector
import kotlin.Result

/**
 * Transforms value of [Result] to [T]. In case of failure does not call collector
 */
class ObserveCurrentRecordingStateCollector<T>(private val collector: FlowCollector<T>) : FlowCollector<Result<T>> {
    override suspend fun emit(value: Result<T>) {
        val error = value.exceptionOrNull()
        // Null on failure and on a successful null value; either way nothing reaches the
        // collector.
        val result = value.getOrNull().takeIf { error == null }
        if (error != null) {
            // Logged, not rethrown.
            Log.e("ObserveRecordingState", "Received error while observing recording state: ${error.message},it")
        }
        if (result != null) {
            collector.emit(result)
        }
    }
}
