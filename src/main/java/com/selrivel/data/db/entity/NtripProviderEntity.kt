/*
 * Defines a Room table row for a saved NTRIP connection: URL and IP address, address type, port,
 * mountpoint, login credentials and creation time.
 */
package com.selrivel.data.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Leaving id at 0 lets Room generate the key on insert; multiword properties map to snake_case
 * column names.
 */
@Entity(tableName = "ntrip_provider")
data class NtripProviderEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    val name: String,
    @ColumnInfo(name = "create_date")
    val createDate: Long,
    @ColumnInfo(name = "url_address")
    val urlAddress: String,
    @ColumnInfo(name = "ip_address")
    val ipAddress: String,
    @ColumnInfo(name = "address_type")
    val addressType: Int,
    val port: Int,
    val mountpoint: String,
    val login: String,
    val password: String,
)
