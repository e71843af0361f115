/*
 * Forwards each DeviceImuEvent unchanged, in the order collected, to the controller's deviceImu.
 * Each call waits for that emit before the next event arrives.
 */
package com.selrivel.selrivel_sdk

import com.selrivel.nmea_parser.provider.event.efr.DeviceImuEvent

import kotlinx.coroutines.flow.FlowCollector

internal class DeviceImuEmitter(
    private val controller: SelrivelController
) : FlowCollector<DeviceImuEvent> {
    override suspend fun emit(value: DeviceImuEvent) {
        controller.deviceImu.emit(value)
    }
}
