package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Device's DTO for log server settings
 *
 * Represents the json structure for log server settings from device
 *
 * @property ip (`e_server_ip`) Server IP address device identifier
 * @property port (`e_server_port`) Server port device identifier
 */
@Serializable
class AsbLogServerDto(
    @SerialName("e_server_ip")
    val ip: String,
    @SerialName("e_server_port")
    val port: Int
)
