/*
 * Enumerates the five connection states: disabled, connecting, connected, needing attention and
 * disconnected.
 */
package com.lanvilin.asb_connect.presentation.dashboard.model

enum class ConnectionState {
    DISABLED,
    CONNECTING,
    CONNECTED,
    NEED_ATTENTION,
    DISCONNECTED
}
