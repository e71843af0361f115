/*
 * Transport kinds for controller links; autosteer maps only onto WIFI and ETHERNET.
 */
package com.lanvilin.domain.entity.device

enum class ConnectionType {
    WIFI, WIFI_ROUTER, BLUETOOTH, ETHERNET, SERIAL, OTHER
}
