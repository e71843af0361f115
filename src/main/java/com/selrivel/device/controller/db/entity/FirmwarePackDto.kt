package com.selrivel.device.controller.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * @deprecated Not use it!
 */
@Deprecated("Not use it!")
@Entity
data class FirmwarePackDto(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    @ColumnInfo(name = "fw_version") val fwVersion: String?,
    val url: String?,
    @ColumnInfo(name = "partition_name") val partitionName: String?,
    @ColumnInfo(name = "is_active") val isActive: Boolean?,
    @ColumnInfo(name = "release_notes") val releaseNotes: String?,
    @ColumnInfo(name = "file_name") val fileName: String?,
    @ColumnInfo(name = "rollout_status") val rolloutStatus: String?,
    @ColumnInfo(name = "rollout_part_list") val rolloutPartList: List<String>?
)
