@file:JvmName("ImuConfigKt")

package com.selrivel.selrivel_sdk.model

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbImuSelrivelConfigDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbImuWitmotionConfigDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto

/** Request body for the Selrivel IMU filters, inside the ECU envelope. */
fun ImuSelrivelConfig.asDeviceDto(): EcuDto<AsbImuSelrivelConfigDto> = EcuDto(
    AsbImuSelrivelConfigDto(
        filterRoll = filterRoll,
        filterPitch = filterPitch,
        filterYaw = filterYaw,
    )
)

/** Request body for the Witmotion IMU settings; band and frequency are sent as their codes. */
fun ImuWitmotionConfig.asDeviceDto(): EcuDto<AsbImuWitmotionConfigDto> = EcuDto(
    AsbImuWitmotionConfigDto(
        kFilter = kFilter,
        band = band.value,
        dataFrequency = dataFrequency.value,
        accelerometerFilter = accelerometerFilter,
    )
)
