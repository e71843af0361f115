/*
 * Lazily maps a Float flow to Result<Float>; each collect subscribes to the source anew and wraps
 * its values through BearingFlowCollector.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BearingFlowMapper(private val flow: Flow<Float>) : Flow<Result<Float>> {

    override suspend fun collect(collector: FlowCollector<Result<Float>>) {
        flow.collect(BearingFlowCollector(collector))
    }
}
