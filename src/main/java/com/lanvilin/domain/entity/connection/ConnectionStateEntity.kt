/*
 * Lifecycle phases a connection can report, from idle to reconnecting.
 */
package com.lanvilin.domain.entity.connection

enum class ConnectionStateEntity {
    IDLE, DISCONNECTING, DISCONNECTED, CONNECTING, CONNECTED, RECONNECTING
}
