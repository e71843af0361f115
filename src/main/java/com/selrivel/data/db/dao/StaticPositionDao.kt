/*
 * Room access to saved static positions: a live list newest first by create_date, lookup by id,
 * and single-row insert, update and delete.
 */
package com.selrivel.data.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.selrivel.data.db.entity.StaticPositionEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface StaticPositionDao {
    /**
     * Room emits a new list whenever the table changes.
     */
    @Query("SELECT * FROM static_position ORDER BY create_date DESC")
    fun observeAll(): Flow<List<StaticPositionEntity>>

    /**
     * Null when no row has that id.
     */
    @Query("SELECT * FROM static_position WHERE id = :id")
    suspend fun getById(id: Int): StaticPositionEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(item: StaticPositionEntity): Long

    /**
     * Update and delete both match by primary key and return the count of rows changed, 0 when
     * none matched.
     */
    @Update
    suspend fun update(item: StaticPositionEntity): Int

    @Delete
    suspend fun delete(item: StaticPositionEntity): Int
}
