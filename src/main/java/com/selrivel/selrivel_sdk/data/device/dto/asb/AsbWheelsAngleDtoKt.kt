/*
 * Unwraps an AsbWheelsAngleDto to its bare Double angle, visible only inside this module.
 */
@file:JvmName("AsbWheelsAngleDtoKt")

package com.selrivel.selrivel_sdk.data.device.dto.asb

internal fun AsbWheelsAngleDto.asExternalModel() = angle
