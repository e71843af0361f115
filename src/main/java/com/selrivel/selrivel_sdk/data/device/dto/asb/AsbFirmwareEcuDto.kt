/*
 * Holds ECU firmware details, mapping snake_case JSON keys to camelCase properties through
 * SerialName and keeping status as a raw integer.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbFirmwareEcuDto(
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
