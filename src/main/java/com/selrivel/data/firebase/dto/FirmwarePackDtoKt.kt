/*
 * Extension functions turn the three kinds of cloud firmware pack DTO into the one FirmwarePack
 * model. Each one parses the version string with FirmwareVersion.parse and splits the release
 * notes with FirmwarePack.splitReleaseNotes. Each also maps the rollout status text through
 * valueOfString, so any unknown or null status becomes CLOSED.
 */
package com.selrivel.data.firebase.dto

import com.selrivel.data.model.FirmwarePack
import com.selrivel.data.model.FirmwarePackStatus
import com.selrivel.model.FirmwareVersion

/**
 * The same mapping as for control switch panel packs; L2 packs carry no update JSON.
 */
fun FirmwarePackL2Dto.asExternalModel() = FirmwarePack(
    fileName = file_name,
    versionName = fw_version,
    versionCode = FirmwareVersion.parse(fw_version),
    releaseNotes = FirmwarePack.splitReleaseNotes(release_notes),
    rolloutPartList = rolloutPartList,
    bannedList = bannedList,
    rolloutStatus = FirmwarePackStatus.valueOfString(rolloutStatus),
    url = url
)

/**
 * ECU packs also carry update JSON. This DTO uses camelCase names where the L2 DTO uses
 * snake_case.
 */
fun FirmwarePackAsbEcuDto.asExternalModel() = FirmwarePack(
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

/**
 * IMU packs, like L2 packs, pass no update JSON.
 */
fun FirmwarePackAsbImuDto.asExternalModel() = FirmwarePack(
    fileName = fileName,
    versionName = firmwareVersion,
    versionCode = FirmwareVersion.parse(firmwareVersion),
    releaseNotes = FirmwarePack.splitReleaseNotes(releaseNotes),
    rolloutPartList = rolloutPartList,
    bannedList = bannedList,
    rolloutStatus = FirmwarePackStatus.valueOfString(rolloutStatus),
    url = url
)
