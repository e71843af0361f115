/*
 * Carries three IMU filter values, one each for roll, pitch and yaw, as Floats under the device's
 * JSON keys.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbImuSelrivelConfigDto(
    @SerialName("imu_fb_roll_filt")
    val filterRoll: Float,
    @SerialName("imu_fb_pitch_filt")
    val filterPitch: Float,
    @SerialName("imu_fb_yaw_filt")
    val filterYaw: Float,
)
