/*
 * Room DAO for the devices table: insert returns the new row id, and getAll loads every stored
 * device.
 */
package com.lanvilin.udp_sniffer.room.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

import com.lanvilin.udp_sniffer.room.entity.StoredDevice

@Dao
interface DeviceDao {

    @Insert
    fun insert(device: StoredDevice): Long

    @Delete
    fun delete(device: StoredDevice)

    @Query("SELECT * FROM devices")
    fun getAll(): List<StoredDevice>


}
