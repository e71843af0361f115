/*
 * Serializable carrier for NTRIP client settings, read from and written to the ntrip_cl_* JSON
 * keys named above each property.
 */
package com.selrivel.selrivel_sdk.data.device.dto.l2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Unlike the server record, the client record stores its address type, as a plain Int under the
 * ntrip_cl_ep key.
 */
@Serializable
class L2NtripRoverDto(
    @SerialName("ntrip_cl_ip")
    val clientIp: String,
    @SerialName("ntrip_cl_url")
    val clientUrl: String,
    @SerialName("ntrip_cl_ep")
    val clientAddressType: Int,
    @SerialName("ntrip_cl_port")
    val clientPort: Int,
    @SerialName("ntrip_cl_mp")
    val clientMountpoint: String,
    @SerialName("ntrip_cl_aut")
    val clientAuthentication: String,
)
