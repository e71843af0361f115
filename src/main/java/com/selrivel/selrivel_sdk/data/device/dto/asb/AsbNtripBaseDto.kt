package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Параметри NTRIP Base-станції
 */
@Serializable
class AsbNtripBaseDto(
    @SerialName("ntrip_srv_ip")
    val serverIp: String,

    @SerialName("ntrip_srv_port")
    val serverPort: Int,

    @SerialName("ntrip_srv_mp")
    val serverMountpoint: String,

    @SerialName("ntrip_srv_aut")
    val serverAuthentication: String,
)
