/*
 * Holds one firmware pack record with snake_case field names, each defaulting to an empty value.
 */
package com.selrivel.data.firebase.dto

/**
 * Unlike FirmwarePackCspDto, it has no updateJson field.
 */
data class FirmwarePackL2Dto(
    val file_name: String = "",
    val fw_version: String = "",
    val partition_name: String = "",
    val release_notes: String = "",
    val rolloutPartList: List<String> = emptyList(),
    val bannedList: List<String> = emptyList(),
    val rolloutStatus: String = "",
    val url: String = ""
)
