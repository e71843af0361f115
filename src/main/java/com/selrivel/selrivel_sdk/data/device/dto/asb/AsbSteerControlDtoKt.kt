/*
 * Unwraps the steer control DTO, returning its Int field unchanged as the model.
 */
@file:JvmName("AsbSteerControlDtoKt")

package com.selrivel.selrivel_sdk.data.device.dto.asb

fun AsbSteerControlDto.asExternalModel() = steerControl
