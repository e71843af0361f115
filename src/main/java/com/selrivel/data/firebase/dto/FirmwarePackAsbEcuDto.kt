/*
 * Holds one firmware package record with version, target partition, release notes, rollout and
 * banned lists, update JSON and download URL.
 */
package com.selrivel.data.firebase.dto

/**
 * Because every field has a default, Kotlin generates a no-argument constructor, and absent fields
 * stay empty.
 */
data class FirmwarePackAsbEcuDto(
    val fileName: String = "",
    val firmwareVersion: String = "",
    val partitionName: String = "",
    val releaseNotes: String = "",
    val rolloutPartList: List<String> = emptyList(),
    val bannedList: List<String> = emptyList(),
    val rolloutStatus: String = "",
    val updateJson: String = "",
    val url: String = ""
)
