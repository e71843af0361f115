/*
 * Parameterless use case that exposes the receiver connector's control switch panel events as a
 * flow of successful Results. Each createFlow call wraps the connector's flow in a new
 * ControlSwitchPanelEventFlow.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import com.lanvilin.domain.repository.connect.AsbReceiverConnector
import com.lanvilin.domain.usecase.base.FlowUseCase
import com.selrivel.nmea_parser.provider.event.control_switch_panel.ControlSwitchPanelEvent
import kotlinx.coroutines.flow.Flow

class ObserveControlSwitchPanelEvents(
    private val connector: AsbReceiverConnector
) : FlowUseCase<ControlSwitchPanelEvent, Unit>() {
    override fun createFlow(params: Unit): Flow<Result<ControlSwitchPanelEvent>> {
        return ControlSwitchPanelEventFlow(connector.observeControlSwitchPanelEventFlow())
    }
}
