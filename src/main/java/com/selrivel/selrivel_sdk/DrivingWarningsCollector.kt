/*
 * Passes each driving warnings event on to the controller's driving warnings emitter, one at a
 * time.
 */
package com.selrivel.selrivel_sdk

import com.selrivel.nmea_parser.provider.event.tf.DrivingWarningsEvent
import kotlinx.coroutines.flow.FlowCollector

internal class DrivingWarningsCollector(
    val controller: SelrivelController,
) : FlowCollector<DrivingWarningsEvent?> {
    /**
     * A null event throws at the non-null assertion and stops collection.
     */
    override suspend fun emit(value: DrivingWarningsEvent?) {
        controller.drivingWarnings.emit(
            value = value!!,
        )
    }
}
