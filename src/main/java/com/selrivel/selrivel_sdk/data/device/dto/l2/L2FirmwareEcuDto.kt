/*
 * Carries one firmware ECU entry decoded with kotlinx.serialization, where snake_case JSON keys
 * such as fw_version map onto camelCase properties.
 */
package com.selrivel.selrivel_sdk.data.device.dto.l2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class L2FirmwareEcuDto(
    val status: Int,
    @SerialName("compile_time")
    val compileTime: String,
    @SerialName("compile_date")
    val compileDate: String,
    @SerialName("fw_version")
    val fwVersion: String,
    @SerialName("partition_name")
    val partitionName: String,
)
