/*
 * One remembered device row: deviceId and type may be null, and statusFlags defaults to an empty
 * string and can change after creation.
 */
package com.lanvilin.udp_sniffer.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "devices")
class StoredDevice(@ColumnInfo(name = "device_id")
                   val deviceId: String?,
                   @ColumnInfo(name = "ip")
                   val ip: String,
                   @ColumnInfo(name = "type")
                   val type: String? = null,
                   @ColumnInfo(name = "status_flags")
                   var statusFlags: String = ""
) {

    /**
     * Null before insert, so SQLite picks the key.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var id: Int? = null

}
