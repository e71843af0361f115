/*
 * Describes a connected device together with its steering controller state. Both variants require
 * a receiver device and a network type alongside the controller state. The dual kit variant also
 * carries a nullable power wheel status. Consumers can branch exhaustively on the two subclasses.
 */
package com.lanvilin.domain.entity.connection

import com.lanvilin.domain.entity.device.DeviceEntity

sealed class SelrivelDeviceConnection(
    open val deviceEntity: DeviceEntity,
    open val steeringControllerState: SteeringControllerState,
) {
    data class Receiver(
        override val deviceEntity: DeviceEntity.Receiver,
        override val steeringControllerState: SteeringControllerState,
        val networkType: NetworkType,
    ) : SelrivelDeviceConnection(deviceEntity, steeringControllerState)

    /**
     * A null powerWheelStatus means the status is absent.
     */
    data class PowerSteerDualKit(
        override val deviceEntity: DeviceEntity.Receiver,
        override val steeringControllerState: SteeringControllerState,
        val networkType: NetworkType,
        val powerWheelStatus: Boolean?,
    ) : SelrivelDeviceConnection(deviceEntity, steeringControllerState)

}
