/*
 * Serializable DTO for one firmware partition's report: an integer update status, build time and
 * date, version string and partition name, with snake_case JSON keys mapped to Kotlin names.
 */
package com.selrivel.selrivel_sdk.data.device.dto.csp

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class CspFirmwareEcuDto(
    val status: Int,
    @SerialName("compile_time") val compileTime: String,
    @SerialName("compile_date") val compileDate: String,
    @SerialName("fw_version") val fwVersion: String,
    @SerialName("partition_name") val partitionName: String
)
