/*
 * Defines a generic connection contract for any DeviceEntity subtype. connect and disconnect
 * return nothing, so their outcome is seen only through the connection-state and
 * steering-controller flows.
 */
package com.lanvilin.domain.repository.connect

import com.lanvilin.domain.entity.connection.ConnectionStateEntity
import com.lanvilin.domain.entity.connection.SteeringControllerState
import com.lanvilin.domain.entity.device.DeviceEntity

import kotlinx.coroutines.flow.Flow

interface SelrivelDeviceConnector<T : DeviceEntity> {
    /**
     * With the defaults, a plain call makes a single attempt and does not reconnect on error.
     */
    fun connect(deviceEntity: T, force: Boolean, reconnectOnError: Boolean = false, attempts: Int = 1)
    fun disconnect()

    fun observeConnectionState(): Flow<ConnectionStateEntity>
    fun observeSteeringControllerState(): Flow<SteeringControllerState>

}
