@file:JvmName("AsbImuDtoKt")

package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.model.CalibrationQuality
import com.selrivel.selrivel_sdk.model.ImuSelrivelConfig
import com.selrivel.selrivel_sdk.model.ImuSelrivelQuality
import com.selrivel.selrivel_sdk.model.ImuWitmotionConfig
import com.selrivel.selrivel_sdk.model.WitmotionBand
import com.selrivel.selrivel_sdk.model.WitmotionFrequency

/** The Selrivel (FB) IMU's roll, pitch and yaw filter factors, unchanged. */
fun AsbImuSelrivelConfigDto.asExternalModel() = ImuSelrivelConfig(
    filterRoll = filterRoll,
    filterPitch = filterPitch,
    filterYaw = filterYaw,
)

/** Calibration quality codes 0..3 of the accelerometer and gyroscope; other codes throw. */
fun AsbImuSelrivelQualityDto.asExternalModel() = ImuSelrivelQuality(
    accelerometerQuality = CalibrationQuality.valueOf(accelerometerQuality),
    gyroscopeQuality = CalibrationQuality.valueOf(gyroscopeQuality),
)

/** Witmotion IMU settings; band and data frequency codes become their chart entries. */
fun AsbImuWitmotionConfigDto.asExternalModel() = ImuWitmotionConfig(
    kFilter = kFilter,
    band = WitmotionBand.valueOf(band),
    dataFrequency = WitmotionFrequency.valueOf(dataFrequency),
    accelerometerFilter = accelerometerFilter,
)
