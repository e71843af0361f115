/*
 * A flow collector that hands each positioning-accuracy value to the controller's
 * positioningAccuracy stream.
 */
package com.selrivel.selrivel_sdk

import com.selrivel.nmea_parser.provider.event.efr.PositioningAccuracyEvent
import kotlinx.coroutines.flow.FlowCollector

private class PositioningAccuracyForwarder(
    private val controller: SelrivelController
) : FlowCollector<PositioningAccuracyEvent?> {
    /**
     * The value is asserted non-null, so a null throws and never reaches the controller.
     */
    override suspend fun emit(value: PositioningAccuracyEvent?) = controller.positioningAccuracy.emit(value!!)
}
