package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Device's DTO for IMU Module Type
 *
 * Represents the json structure for IMU Module Type from device
 *
 * @property imuModuleType (`imu_type`) IMU module type device identifier
 */
@Serializable
class AsbImuModuleTypeDto(
    @SerialName("imu_type")
    val imuModuleType: String
)
