/*
 * Reads a firmware DTO two ways: asInternalModel keeps only the integer status as a
 * FirmwareUpdateStatus, while asExternalModel builds a FirmwareEcu from the other fields.
 */
@file:JvmName("CspFirmwareEcuDtoKt")

package com.selrivel.selrivel_sdk.data.device.dto.csp

import com.selrivel.selrivel_sdk.model.FirmwareEcu
import com.selrivel.selrivel_sdk.model.FirmwareUpdateStatus
import com.selrivel.model.FirmwareVersion

fun CspFirmwareEcuDto.asInternalModel() = FirmwareUpdateStatus.valueOf(status)

/**
 * Only the version string is parsed, through FirmwareVersion.parse; time, date and partition name
 * pass through as raw strings.
 */
fun CspFirmwareEcuDto.asExternalModel() = FirmwareEcu(
    version = FirmwareVersion.parse(fwVersion),
    compileTime = compileTime,
    compileDate = compileDate,
    partitionName = partitionName
)
