/*
 * Holds one NTRIP provider's connection and listing details as an immutable value, and can report
 * whether it targets a given base-station endpoint by matching both server IP and port.
 */
package com.lanvilin.data.model

import com.lanvilin.domain.entity.Endpoint

data class NtripProviderData(
    val id: Int = 0,
    val name: String = "",
    val createTime: Long = 0,
    val country: String = "",
    val email: String = "",
    val mountPoint: String = "",
    val region: List<String> = listOf(),
    val registrationLink: String = "",
    val rolloutPartList: List<String> = listOf(),
    val serverIp: String = "",
    val serverUrl: String = "",
    val port: String = "",
    val authorization: String = "",
    val isRadioMode: Int = 0
) {
    fun isFromBaseStation(baseStationServerEndpoint: Endpoint): Boolean {
        // The port is stored as text, so the endpoint's numeric port is compared as its string
        // form; "02101" would not match 2101.
        return port == baseStationServerEndpoint.port.toString() && this.serverIp == baseStationServerEndpoint.ipAddress
    }

    companion object {
        const val AUTH_DELIMITER = ":"
    }
}
