/*
 * Unwraps the max-angle DTO, returning its Double field unchanged as the model.
 */
@file:JvmName("AsbSteerMaxAngleDtoKt")

package com.selrivel.selrivel_sdk.data.device.dto.asb

fun AsbSteerMaxAngleDto.asExternalModel() = maxSteerAngle
