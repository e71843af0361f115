/*
 * Ways to reach an autosteer unit, each with a network name and default IP, mapped onto
 * ConnectionType.
 */
package com.lanvilin.domain.entity.device

enum class AutosteerConnectionType(val networkSsidName: String, val defaultIp: String) {
    ROUTER("rtkwifi", "10.1.1.1"),
    WI_FI("ECU-S1", "10.100.100.100"),
    ETHERNET("", "10.1.1.1");

    fun toConnectionType(): ConnectionType {
        return when (this) {
            // Both collapse to WIFI.
            ROUTER, WI_FI -> ConnectionType.WIFI
            ETHERNET -> ConnectionType.ETHERNET
        }
    }
}
