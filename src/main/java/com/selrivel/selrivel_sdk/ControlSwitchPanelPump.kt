/*
 * Drains the control switch panel flow built from the reader into the controller; run suspends
 * until that flow ends or fails.
 */
package com.selrivel.selrivel_sdk

import net.sf.lorvorio.nmea.io.SentenceReader

internal class ControlSwitchPanelPump(
    private val controller: SelrivelController,
    private val reader: SentenceReader,
) {
    suspend fun run() {
        controller.controlSwitchPanelRepository(reader).collect(ControlSwitchPanelCollector(controller))
    }
}
