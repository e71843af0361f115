package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Device's DTO for IMU SelriVel Quality settings
 *
 * Represents the json structure for IMU SelriVel Quality settings from device
 *
 * @property accelerometerQuality (`imu_fb_acc_cal_qual`) Accelerometer calibration quality
 * @property gyroscopeQuality (`imu_fb_gyro_cal_qual`) Gyroscope calibration quality
 */
@Serializable
class AsbImuSelrivelQualityDto(
    @SerialName("imu_fb_acc_cal_qual")
    val accelerometerQuality: Int,
    @SerialName("imu_fb_gyro_cal_qual")
    val gyroscopeQuality: Int,
)
