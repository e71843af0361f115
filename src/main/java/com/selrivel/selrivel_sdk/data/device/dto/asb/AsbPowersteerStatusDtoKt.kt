@file:JvmName("AsbPowersteerStatusDtoKt")

package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.model.PowersteerStatus

/**
 * Copies the motor status field by field; the values stay the strings the device sent.
 */
fun AsbPowersteerStatusDto.asExternalModel() = PowersteerStatus(
    position = position,
    speed = speed,
    voltage = voltage,
    current = current,
    temperature = temperature,
    faultCode = faultCode,
    electricAngle = electricAngle,
    firmwareVersion = firmwareVersion,
)
