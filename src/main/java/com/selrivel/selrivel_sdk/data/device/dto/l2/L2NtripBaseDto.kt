/*
 * Serializable carrier for NTRIP server settings, where each property is read from and written to
 * the ntrip_srv_* JSON key named above it.
 */
package com.selrivel.selrivel_sdk.data.device.dto.l2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class L2NtripBaseDto(
    @SerialName("ntrip_srv_ip")
    val serverIp: String,
    @SerialName("ntrip_srv_url")
    val serverUrl: String,
    @SerialName("ntrip_srv_port")
    val serverPort: Int,
    @SerialName("ntrip_srv_mp")
    val serverMountpoint: String,
    @SerialName("ntrip_srv_aut")
    val serverAuthentication: String,
)
