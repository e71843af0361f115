package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Параметри NTRIP Rover-станції
 */
@Serializable
class AsbNtripRoverDto(
    @SerialName("ntrip_cl_ip")
    val clientIp: String,

    @SerialName("ntrip_cl_port")
    val clientPort: Int,

    @SerialName("ntrip_cl_mp")
    val clientMountpoint: String,

    @SerialName("ntrip_cl_aut")
    val clientAuthentication: String,
)
