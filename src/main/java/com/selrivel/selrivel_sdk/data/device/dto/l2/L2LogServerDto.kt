/*
 * Holds a log server address decoded from the JSON keys e_server_ip and e_server_port.
 */
package com.selrivel.selrivel_sdk.data.device.dto.l2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class L2LogServerDto(
    @SerialName("e_server_ip")
    val ip: String,
    @SerialName("e_server_port")
    val port: Int
)
