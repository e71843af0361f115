/*
 * Adapts a flow of raw control switch panel events into a flow of Results. Nothing runs until the
 * flow is collected, and each collection starts a new collection of upstream through its own
 * ControlSwitchPanelEventCollector.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import com.selrivel.nmea_parser.provider.event.control_switch_panel.ControlSwitchPanelEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ControlSwitchPanelEventFlow(
    private val upstream: Flow<ControlSwitchPanelEvent>
) : Flow<Result<ControlSwitchPanelEvent>> {
    override suspend fun collect(
        collector: FlowCollector<Result<ControlSwitchPanelEvent>>
    ) {
        upstream.collect(ControlSwitchPanelEventCollector(collector))
    }
}
