/*
 * Maps the decoded motor settings object onto the SDK's public MotorParams model.
 */
@file:JvmName("AsbMotorParamsDtoKt")

package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.model.MotorMode
import com.selrivel.selrivel_sdk.model.MotorParams

/**
 * The overcurrent value becomes steeringOverride, and the numeric controlMode is turned into a
 * mode through MotorMode.valueOf.
 */
internal fun AsbMotorParamsDto.asExternalModel() = MotorParams(
    steeringOverride = overcurrent,
    motorMode = MotorMode.valueOf(controlMode),
)
