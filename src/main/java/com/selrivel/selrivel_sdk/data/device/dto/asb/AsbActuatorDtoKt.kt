/*
 * Unwraps the actuator DTO to its bare Int for callers inside the module.
 */
@file:JvmName("AsbActuatorDtoKt")

package com.selrivel.selrivel_sdk.data.device.dto.asb

internal fun AsbActuatorDto.asExternalModel(): Int = this.actuator
