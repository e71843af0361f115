/*
 * Defines a deprecated Room row for table saved_device with a device's id, ip, type and status
 * flags.
 */
package com.selrivel.device.controller.db.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Deprecated("")
@Entity(tableName = "saved_device", indices = [Index(value = ["deviceId"], unique = true)])
class StoredDevice(
    @PrimaryKey(autoGenerate = true) var id: Int = 0,
    val deviceId: String,
    val ip: String,
    val type: String,
    val statusFlags: String = ""
)
