package com.lanvilin.data.reposiotry.connection

import com.lanvilin.domain.entity.connection.ConnectionStateEntity
import com.lanvilin.domain.entity.device.ControllerEntity
import com.lanvilin.domain.mapper.toDeviceType
import com.selrivel.device.controller.SelrivelControllerService
import com.selrivel.selrivel_sdk.SelrivelController
import com.selrivel.selrivel_sdk.engine.ConnectionState

/**
 * The entity's IP, serial number and provider type are passed to addDevice unchanged.
 */
fun SelrivelControllerService.getOrCreateController(
    controllerEntity: ControllerEntity
): SelrivelController = this.addDevice(
    deviceIp = controllerEntity.endpoint.ipAddress,
    serialNumber = controllerEntity.serialNumber,
    deviceType = controllerEntity.providerType.toDeviceType()
)

fun SelrivelController.connectOrReconnect(
    controllerEntity: ControllerEntity,
    reconnectionAttempts: Int = 1
) {
    // Only an IP change makes this reconnect with the new address, serial and type. A changed
    // serial or provider type on the same IP just calls connect.
    if (controllerEntity.endpoint.ipAddress != this.deviceIp)
        this.reconnect(
            deviceIp = controllerEntity.endpoint.ipAddress,
            deviceSerial = controllerEntity.serialNumber,
            deviceType = controllerEntity.providerType.toDeviceType()
        )
    else
        this.connect(reconnectionAttempts)
}

/**
 * There is no else branch, so a new ConnectionState value stops compiling here until it is mapped.
 */
fun ConnectionState.toDomain(): ConnectionStateEntity = when (this) {
    ConnectionState.IDLE -> ConnectionStateEntity.IDLE
    ConnectionState.DISCONNECTING -> ConnectionStateEntity.DISCONNECTING
    ConnectionState.DISCONNECTED -> ConnectionStateEntity.DISCONNECTED
    ConnectionState.CONNECTING -> ConnectionStateEntity.CONNECTING
    ConnectionState.CONNECTED -> ConnectionStateEntity.CONNECTED
    ConnectionState.RECONNECTING -> ConnectionStateEntity.RECONNECTING
}
