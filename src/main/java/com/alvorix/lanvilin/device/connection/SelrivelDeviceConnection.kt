/*
 * Connects a receiver through the shared connector and reports the result through the
 * AbstractConnection state model. connect asks the connector to connect, then blocks the calling
 * thread until the connector's state flow reaches CONNECTED or DISCONNECTED, and copies that
 * outcome into its own state. disconnect only changes the local state and makes no call on the
 * connector. No byte streams are offered, so both stream getters return null.
 */
package com.alvorix.lanvilin.device.connection

import com.lanvilin.domain.entity.connection.ConnectionStateEntity
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.repository.connect.AsbReceiverConnector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import java.io.InputStream
import java.io.OutputStream

class SelrivelDeviceConnection(
    name: String,
    val deviceEntity: DeviceEntity.Receiver,
    val asbDeviceConnector: AsbReceiverConnector
) : AbstractConnection(name) {

    override fun connect() {
        setState(ConnectionState.CONNECTING)

        asbDeviceConnector.connect(deviceEntity, reconnectOnError = false, force = true)

        // Wait until the connector settles in a final state
        runBlocking {
            // first suspends until the predicate matches, so passing states such as CONNECTING or
            // RECONNECTING are skipped; if neither final state is ever emitted, connect never
            // returns.
            asbDeviceConnector.observeConnectionState().first {
                it == ConnectionStateEntity.CONNECTED || it == ConnectionStateEntity.DISCONNECTED
            }.let { state ->
                setState(state.toInternalConnectionState())
            }
        }
    }

    override fun disconnect() {
        setState(ConnectionState.DISCONNECTED)
    }

    override fun getInputStream(): InputStream? {
        return null
    }

    override fun getOutputStream(): OutputStream? {
        return null
    }

    /**
     * IDLE and RECONNECTING both count as CONNECTING here; in connect only CONNECTED or
     * DISCONNECTED arrive.
     */
    private fun ConnectionStateEntity.toInternalConnectionState(): ConnectionState = when (this) {
        ConnectionStateEntity.IDLE -> ConnectionState.CONNECTING
        ConnectionStateEntity.CONNECTING -> ConnectionState.CONNECTING
        ConnectionStateEntity.DISCONNECTING -> ConnectionState.DISCONNECTING
        ConnectionStateEntity.DISCONNECTED -> ConnectionState.DISCONNECTED
        ConnectionStateEntity.CONNECTED -> ConnectionState.CONNECTED
        ConnectionStateEntity.RECONNECTING -> ConnectionState.CONNECTING
    }

}
