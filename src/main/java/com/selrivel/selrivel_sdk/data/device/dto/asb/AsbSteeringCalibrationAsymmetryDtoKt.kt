/*
 * Unwraps the asymmetry DTO, returning its Double field unchanged; JvmName fixes the Java-facing
 * class name.
 */
@file:JvmName("AsbSteeringCalibrationAsymmetryDtoKt")

package com.selrivel.selrivel_sdk.data.device.dto.asb

fun AsbSteeringCalibrationAsymmetryDto.asExternalModel() = steerAsymmetry
