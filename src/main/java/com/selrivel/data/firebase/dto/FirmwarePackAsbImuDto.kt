/*
 * Holds a firmware package record shaped like the ECU one but without partition name or update
 * JSON.
 */
package com.selrivel.data.firebase.dto

/**
 * Defaults on all fields give a no-argument constructor, and absent values stay empty.
 */
data class FirmwarePackAsbImuDto(
    val fileName: String = "",
    val firmwareVersion: String = "",
    val releaseNotes: String = "",
    val rolloutPartList: List<String> = emptyList(),
    val bannedList: List<String> = emptyList(),
    val rolloutStatus: String = "",
    val url: String = ""
)
