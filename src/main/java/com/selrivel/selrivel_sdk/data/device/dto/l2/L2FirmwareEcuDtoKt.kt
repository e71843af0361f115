/*
 * Maps the receiver's firmware DTO to the update status and to FirmwareEcu, field for field the
 * same as the steering's mapping.
 */
@file:JvmName("L2FirmwareEcuDtoKt")

package com.selrivel.selrivel_sdk.data.device.dto.l2

import com.selrivel.selrivel_sdk.model.FirmwareEcu
import com.selrivel.selrivel_sdk.model.FirmwareUpdateStatus
import com.selrivel.model.FirmwareVersion

/**
 * The status code of the last firmware update.
 */
internal fun L2FirmwareEcuDto.asInternalModel() = FirmwareUpdateStatus.valueOf(status)

/**
 * FirmwareVersion.parse reads the version string, and the other fields pass through unchanged.
 */
internal fun L2FirmwareEcuDto.asExternalModel() = FirmwareEcu(
    version = FirmwareVersion.parse(fwVersion),
    compileTime = compileTime,
    compileDate = compileDate,
    partitionName = partitionName
)
