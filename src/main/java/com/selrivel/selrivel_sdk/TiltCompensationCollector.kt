/*
 * Hands each tilt compensation event from a flow to the controller's tiltCompensation, suspending
 * collection until that emit returns.
 */
package com.selrivel.selrivel_sdk

import com.selrivel.nmea_parser.provider.event.efr.TiltCompensationEvent
import kotlinx.coroutines.flow.FlowCollector

internal class TiltCompensationCollector(private val controller: SelrivelController) : FlowCollector<TiltCompensationEvent> {
    override suspend fun emit(value: TiltCompensationEvent) {
        controller.tiltCompensation.emit(value)
    }
}
