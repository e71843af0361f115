package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Device's DTO for IMU Witmotion configuration settings
 *
 * Represents the json structure for IMU Witmotion configuration settings from device
 *
 * @property kFilter (`imu_wm_k_filter`) K Filter device identifier
 * @property band (`imu_wm_band`) Band device identifier
 * @property dataFrequency (`imu_wm_data_freq`) Data frequency device identifier
 * @property accelerometerFilter (`imu_wm_acc_filter`) Accelerometer Filter device identifier
 */
@Serializable
class AsbImuWitmotionConfigDto(
    @SerialName("imu_wm_k_filter")
    val kFilter: Int,
    @SerialName("imu_wm_band")
    val band: Int,
    @SerialName("imu_wm_data_freq")
    val dataFrequency: Int,
    @SerialName("imu_wm_acc_filter")
    val accelerometerFilter: Int,
)
