/*
 * Forwards each control switch panel event collected from a flow to the controller's
 * controlSwitchPanel, suspending collection until that emit returns.
 */
package com.selrivel.selrivel_sdk

import com.selrivel.nmea_parser.provider.event.control_switch_panel.ControlSwitchPanelEvent
import kotlinx.coroutines.flow.FlowCollector

internal class ControlSwitchPanelCollector(private val controller: SelrivelController) : FlowCollector<ControlSwitchPanelEvent> {
    override suspend fun emit(value: ControlSwitchPanelEvent) {
        controller.controlSwitchPanel.emit(value)
    }
}
