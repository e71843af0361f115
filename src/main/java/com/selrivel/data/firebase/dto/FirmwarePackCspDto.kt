package com.selrivel.data.firebase.dto

/**
 * Every property has a default, so Kotlin generates a no-argument constructor, and absent fields
 * arrive as empty strings or empty lists rather than null.
 */
data class FirmwarePackCspDto(
    /**
     * Firmware zip file name.
     */
    val fileName: String = "",

    /**
     * Firmware version, parsed into a FirmwareVersion when mapped.
     */
    val firmwareVersion: String = "",

    /**
     * Firmware partition name.
     */
    val partitionName: String = "",

    /**
     * Release notes text for this firmware.
     */
    val releaseNotes: String = "",

    /**
     * Identifiers included in the current rollout.
     */
    val rolloutPartList: List<String> = emptyList(),

    /**
     * Identifiers excluded from the rollout.
     */
    val bannedList: List<String> = emptyList(),

    /**
     * Rollout state, mapped to a FirmwarePackStatus.
     */
    val rolloutStatus: String = "",

    /**
     * OTA configuration JSON.
     */
    val updateJson: String = "",

    /**
     * Download URL for the firmware bundle.
     */
    val url: String = ""
)
