/*
 * Forwards each SectionControlEvent unchanged, in the order collected, to the controller's
 * sectionControl. Each call waits for that emit before the next event arrives.
 */
package com.selrivel.selrivel_sdk

import com.selrivel.nmea_parser.provider.event.efr.SectionControlEvent

import kotlinx.coroutines.flow.FlowCollector

internal class SectionControlEmitter(private val controller: SelrivelController) :
    FlowCollector<SectionControlEvent> {

    override suspend fun emit(value: SectionControlEvent) {
        controller.sectionControl.emit(value)
    }
}
