/*
 * Collector that logs each received service-connection flag under the SectionControl tag.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector

object ServiceConnectionLogger : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        Log.i("SectionControl", "Is service connected: $value")
    }
}
