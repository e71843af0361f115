/*
 * Forwards each DeviceStatusEvent unchanged, in the order collected, to the controller's
 * deviceStatus. Each call waits for that emit before the next event arrives.
 */
package com.selrivel.selrivel_sdk

import com.selrivel.nmea_parser.provider.event.efr.DeviceStatusEvent

import kotlinx.coroutines.flow.FlowCollector

internal class DeviceStatusEmitter(
    private val controller: SelrivelController
) : FlowCollector<DeviceStatusEvent> {
    override suspend fun emit(value: DeviceStatusEvent) {
        controller.deviceStatus.emit(value)
    }
}
