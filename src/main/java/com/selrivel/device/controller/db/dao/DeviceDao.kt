/*
 * Room DAO for StoredDevice rows, adding an observable full-table read to the inherited insert and
 * delete operations.
 */
package com.selrivel.device.controller.db.dao

import androidx.room.Dao
import androidx.room.Query
import com.selrivel.device.controller.db.entity.StoredDevice
import kotlinx.coroutines.flow.Flow

/**
 * @deprecated Not use it!
 */
@Deprecated("")
@Dao
interface DeviceDao: BaseDao<StoredDevice> {
    @Query("SELECT * FROM storeddevice")
    fun getAll(): Flow<List<StoredDevice>>
}
