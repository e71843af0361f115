/*
 * Converts the IMU firmware DTO into a FirmwareVersion by passing its version string to
 * FirmwareVersion.parse.
 */
@file:JvmName("AsbFirmwareImu2DtoKt")

package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.model.FirmwareVersion

fun AsbFirmwareImu2Dto.asExternalModel() = FirmwareVersion.parse(version)
