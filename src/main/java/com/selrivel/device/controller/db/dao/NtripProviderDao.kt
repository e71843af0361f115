/*
 * Room DAO for NtripPreset rows: sorted observation, a blocking full read, lookups by several ids
 * and updates.
 */
package com.selrivel.device.controller.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Update
import com.selrivel.device.controller.db.entity.NtripPreset
import kotlinx.coroutines.flow.Flow

/**
 * @deprecated Not use it!
 */
@Deprecated("")
@Dao
interface NtripProviderDao : BaseDao<NtripPreset> {
    /**
     * Sorted by name first; the `a/n/g/n` column only orders rows sharing a name.
     */
    @Query("SELECT * FROM ntripPreset ORDER BY name ASC, `a/n/g/n` ASC")
    fun observeAll(): Flow<List<NtripPreset>>

    /**
     * Neither suspending nor a Flow, so it blocks the calling thread.
     */
    @Query("SELECT * FROM ntripPreset")
    fun getAll(): List<NtripPreset>

    @Query("SELECT * FROM ntripPreset WHERE ntripPresetId IN (:ntripProviderId)")
    suspend fun getById(vararg ntripProviderId: Int): List<NtripPreset>

    @Query("SELECT * FROM ntripPreset WHERE ntripPresetId IN (:ntripProviderId)")
    fun observeById(vararg ntripProviderId: Int): Flow<List<NtripPreset>>

    @Update
    suspend fun update(ntripProvider: NtripPreset): Int
}
