/*
 * Defines a Room table row for a named fixed position with latitude, longitude, altitude and
 * creation time.
 */
package com.selrivel.data.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Leaving id at 0 lets Room assign the key on insert.
 */
@Entity(tableName = "static_position")
data class StaticPositionEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    val name: String,
    @ColumnInfo(name = "create_date")
    val createDate: Long,
    val latitude: Double,
    val longitude: Double,
    val altitude: Double
)
