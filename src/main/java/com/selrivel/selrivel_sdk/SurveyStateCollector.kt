/*
 * Relays every collected survey state event to the controller's surveyState, one at a time,
 * keeping the flow's order.
 */
package com.selrivel.selrivel_sdk

import com.selrivel.nmea_parser.provider.event.efr.SurveyStateEvent
import kotlinx.coroutines.flow.FlowCollector

internal class SurveyStateCollector(private val controller: SelrivelController) : FlowCollector<SurveyStateEvent> {
    override suspend fun emit(value: SurveyStateEvent) {
        controller.surveyState.emit(value)
    }
}
