/*
 * Room DAO for static positions: observed full read, lookup by name, updates and inherited insert
 * and delete.
 */
package com.selrivel.device.controller.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Update
import com.selrivel.device.controller.db.entity.StaticPosition
import kotlinx.coroutines.flow.Flow

/**
 * @deprecated Not use it!
 */
@Deprecated("")
@Dao
interface StaticPositionDao : BaseDao<StaticPosition> {
    @Query("SELECT * FROM static_position")
    fun getAll(): Flow<List<StaticPosition>>

    /**
     * Returns null when no row has that name; with duplicate names, only one row comes back.
     */
    @Query("SELECT * FROM static_position WHERE name = :name LIMIT 1")
    suspend fun getByName(name: String): StaticPosition?

    @Update
    suspend fun update(item: StaticPosition)
}
