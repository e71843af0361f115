/*
 * Forwards each additional tractor parameters event to the controller's matching emitter, in flow
 * order and one at a time.
 */
package com.selrivel.selrivel_sdk

import com.selrivel.nmea_parser.provider.event.steer_ready.AdditionalTractorParametersEvent
import kotlinx.coroutines.flow.FlowCollector

internal class AdditionalTractorParametersCollector(
    val controller: SelrivelController,
) : FlowCollector<AdditionalTractorParametersEvent?> {
    /**
     * A null event fails the non-null assertion and throws, which ends the surrounding collect.
     */
    override suspend fun emit(value: AdditionalTractorParametersEvent?) {
        controller.additionalTractorParameters.emit(
            value = value!!,
        )
    }
}
