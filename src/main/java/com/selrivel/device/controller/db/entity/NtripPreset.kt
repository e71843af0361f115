/*
 * Defines a deprecated Room row for table preset_ntrip holding NTRIP connection settings (server,
 * port, mount point, credentials) plus descriptive metadata; an id left at 0 is filled in by Room
 * on insert.
 */
package com.selrivel.device.controller.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room can store the two List<String> fields only through a type converter such as
 * RolloutPartListConverter, which joins items with semicolons.
 */
@Deprecated("")
@Entity(tableName = "preset_ntrip")
data class NtripPreset(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    val name: String = "",
    val createTime: Long = 0,
    val country: String = "",
    val email: String = "",
    val mountPoint: String = "",
    val region: List<String> = listOf(),
    val registrationLink: String = "",
    val rolloutPartList: List<String> = listOf(),
    val serverIp: String = "",
    val serverUrl: String = "",
    val addressType: Int = 0,
    val port: String = "",
    val username: String = "",
    val password: String = "",
    val isRadioMode: Int = 0,
)
