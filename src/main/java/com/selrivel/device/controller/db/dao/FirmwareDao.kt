/*
 * Room DAO for firmware pack rows; updateData swaps the whole table contents for a new list.
 */
package com.selrivel.device.controller.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.selrivel.device.controller.db.entity.FirmwarePackDto
import kotlinx.coroutines.flow.Flow

/**
 * @deprecated Not use it!
 */
@Deprecated("")
@Dao
interface FirmwareDao: BaseDao<FirmwarePackDto> {
    @Query("SELECT * FROM firmwarepackdto")
    fun getAll(): Flow<List<FirmwarePackDto>>

    @Query("DELETE FROM firmwarepackdto")
    suspend fun deleteAll()

    /**
     * One transaction keeps getAll observers from seeing the empty table between the delete and
     * the insert.
     */
    @Transaction
    suspend fun updateData(firmwares: List<FirmwarePackDto>) {
        deleteAll()
        insertAll(firmwares)
    }
}
