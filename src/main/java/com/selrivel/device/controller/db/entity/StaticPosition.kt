/*
 * Defines a deprecated Room row for table static_position: a named latitude, longitude and
 * altitude fix tied to a device, with a mutable creation date.
 */
package com.selrivel.device.controller.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Deprecated("")
@Entity(tableName = "static_position")
class StaticPosition(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    val name: String,
    var createDate: Long,
    val deviceId: String,
    val latitude: Double,
    val longitude: Double,
    val altitude: Double,
)
