/*
 * Room access to saved NTRIP casters: a live list sorted by name, lookup by id, and single-row
 * insert, update and delete.
 */
package com.selrivel.data.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.selrivel.data.db.entity.NtripProviderEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface NtripProviderDao {
    /**
     * Room emits a new list whenever the table changes.
     */
    @Query("SELECT * FROM ntrip_provider ORDER BY name ASC")
    fun observeAll(): Flow<List<NtripProviderEntity>>

    /**
     * Null when no row has that id.
     */
    @Query("SELECT * FROM ntrip_provider WHERE id = :id")
    suspend fun getById(id: Int): NtripProviderEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(item: NtripProviderEntity): Long

    /**
     * Update and delete both match by primary key and return the count of rows changed, 0 when
     * none matched.
     */
    @Update
    suspend fun update(item: NtripProviderEntity): Int

    @Delete
    suspend fun delete(item: NtripProviderEntity): Int
}
