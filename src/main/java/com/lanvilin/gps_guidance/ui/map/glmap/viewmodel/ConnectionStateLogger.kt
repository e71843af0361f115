/*
 * Logs each connection flag it receives at info level under the SectionControl tag.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import android.util.Log

import kotlinx.coroutines.flow.FlowCollector

internal object ConnectionStateLogger : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        Log.i(
            "SectionControl",
            "Is service connected: $value",
        )
    }
}
