/*
 * Converts a FirmwarePackCspDto into the FirmwarePack model, keeping the firmware version both as
 * the raw string and as a parsed FirmwareVersion.
 */
@file:JvmName("FirmwarePackCspDtoKt")

package com.selrivel.data.firebase.dto

import com.selrivel.data.model.FirmwarePack
import com.selrivel.data.model.FirmwarePackStatus
import com.selrivel.model.FirmwareVersion

/**
 * partitionName is not passed on, and the release notes and rollout status strings go through
 * FirmwarePack and FirmwarePackStatus helpers.
 */
fun FirmwarePackCspDto.asExternalModel() = FirmwarePack(
    fileName = fileName,
    versionName = firmwareVersion,
    versionCode = FirmwareVersion.parse(firmwareVersion),
    releaseNotes = FirmwarePack.splitReleaseNotes(releaseNotes),
    rolloutPartList = rolloutPartList,
    bannedList = bannedList,
    rolloutStatus = FirmwarePackStatus.valueOfString(rolloutStatus),
    updateJson = updateJson,
    url = url
)
