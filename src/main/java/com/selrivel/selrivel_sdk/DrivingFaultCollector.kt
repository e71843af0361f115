/*
 * Passes each driving fault event on to the controller's driving fault emitter, one at a time.
 */
package com.selrivel.selrivel_sdk

import com.selrivel.nmea_parser.provider.event.tf.DrivingFaultEvent
import kotlinx.coroutines.flow.FlowCollector

internal class DrivingFaultCollector(
    val controller: SelrivelController,
) : FlowCollector<DrivingFaultEvent?> {
    /**
     * A null event throws at the non-null assertion and stops collection.
     */
    override suspend fun emit(value: DrivingFaultEvent?) {
        controller.drivingFault.emit(
            value = value!!,
        )
    }
}
