/*
 * Wraps each control switch panel event as a successful Result and forwards it, so Result-typed
 * consumers receive every panel event.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import com.lanvilin.domain.common.extention.success
import com.selrivel.nmea_parser.provider.event.control_switch_panel.ControlSwitchPanelEvent
import kotlinx.coroutines.flow.FlowCollector

class ControlSwitchPanelEventCollector(
    private val downstream: FlowCollector<Result<ControlSwitchPanelEvent>>
) : FlowCollector<ControlSwitchPanelEvent> {
    override suspend fun emit(value: ControlSwitchPanelEvent) {
        // No failure Result is produced here; an exception from downstream propagates out of emit.
        downstream.emit(value.success())
    }
}
