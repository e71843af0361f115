/*
 * Maps the steering's firmware DTO both to the update status and to the FirmwareEcu model.
 */
@file:JvmName("AsbFirmwareEcuDtoKt")

package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.model.FirmwareEcu
import com.selrivel.selrivel_sdk.model.FirmwareUpdateStatus
import com.selrivel.model.FirmwareVersion

/**
 * The status code of the last firmware update.
 */
internal fun AsbFirmwareEcuDto.asInternalModel() = FirmwareUpdateStatus.valueOf(status)

/**
 * The version string goes through FirmwareVersion.parse, while the compile time, compile date and
 * partition name are copied unchanged.
 */
internal fun AsbFirmwareEcuDto.asExternalModel() = FirmwareEcu(
    version = FirmwareVersion.parse(fwVersion),
    compileTime = compileTime,
    compileDate = compileDate,
    partitionName = partitionName
)
