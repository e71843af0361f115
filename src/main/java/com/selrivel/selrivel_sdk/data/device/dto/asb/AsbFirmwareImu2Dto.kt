/*
 * Reads the IMU firmware version string from the JSON key imu_fw_version.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbFirmwareImu2Dto(
    @SerialName("imu_fw_version")
    val version: String,
)
