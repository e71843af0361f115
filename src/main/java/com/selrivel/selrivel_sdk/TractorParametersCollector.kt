/*
 * Passes each tractor parameters event on to the controller's tractor parameters emitter, in
 * order, one at a time.
 */
package com.selrivel.selrivel_sdk

import com.selrivel.nmea_parser.provider.event.steer_ready.TractorParametersEvent
import kotlinx.coroutines.flow.FlowCollector

internal class TractorParametersCollector(
    val controller: SelrivelController,
) : FlowCollector<TractorParametersEvent?> {
    /**
     * A null event throws at the non-null assertion and stops collection.
     */
    override suspend fun emit(value: TractorParametersEvent?) {
        controller.tractorParameters.emit(
            value = value!!,
        )
    }
}
