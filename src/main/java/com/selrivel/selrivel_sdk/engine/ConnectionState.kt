package com.selrivel.selrivel_sdk.engine

/**
 * State of the connection to a device: idle before the first attempt, then connecting,
 * connected, reconnecting after a loss, disconnecting and disconnected.
 */
enum class ConnectionState {
    IDLE,
    CONNECTING,
    CONNECTED,
    RECONNECTING,
    DISCONNECTING,
    DISCONNECTED,
}
