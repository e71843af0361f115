package com.selrivel.data.model

/**
 * State of a check connection to an NTRIP caster's mountpoint.
 */
enum class NtripConnectionStatus {
    IDLE,
    CONNECTING,
    CONNECTED,
    DISCONNECTING,
    DISCONNECTED,
}
