/*
 * Passes each implement params event on to the controller's implement params emitter, one at a
 * time.
 */
package com.selrivel.selrivel_sdk

import com.selrivel.nmea_parser.provider.event.tf.ImplementParamsEvent
import kotlinx.coroutines.flow.FlowCollector

internal class ImplementParamsCollector(
    val controller: SelrivelController,
) : FlowCollector<ImplementParamsEvent?> {
    /**
     * A null event throws at the non-null assertion and stops collection.
     */
    override suspend fun emit(value: ImplementParamsEvent?) {
        controller.implementParams.emit(
            value = value!!,
        )
    }
}
