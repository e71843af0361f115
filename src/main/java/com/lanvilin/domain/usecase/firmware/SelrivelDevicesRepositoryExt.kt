/*
 * Picks, from the repository's active device, the receiver and controller used for firmware-update
 * checks. Each extension uses an exhaustive when over device kinds, so a new subtype has to be
 * handled here.
 */
package com.lanvilin.domain.usecase.firmware

import com.lanvilin.domain.entity.device.ControllerEntity
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.repository.SelrivelDevicesRepository

suspend fun SelrivelDevicesRepository.provideControllerEntityToCheckFirmwareUpdate(): ControllerEntity {
    return getActiveDevice().provideControllerEntityToCheckFirmwareUpdate()
}

fun DeviceEntity.provideControllerEntityToCheckFirmwareUpdate(): ControllerEntity {
    // Dual-kit receivers are checked through their moving-rover controller, and SelriVel receivers
    // through their own controller.
    return when (this) {
        is DeviceEntity.Receiver.DualKitReceiver -> this.movingRoverController
        is DeviceEntity.Receiver.SelriVelReceiver -> this.controllerEntity
    }
}

suspend fun SelrivelDevicesRepository.provideDeviceEntityReceiverToCheckFirmwareUpdate(): DeviceEntity.Receiver {
    return when (val active = getActiveDevice()) {
        is DeviceEntity.Receiver -> active
    }
}
