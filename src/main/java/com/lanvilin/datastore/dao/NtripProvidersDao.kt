/*
 * Reads NTRIP preset rows by _id list or uri, either once or as Flows that Room re-queries each
 * time ntrip_providers changes.
 */
package com.lanvilin.datastore.dao

import androidx.room.Dao
import androidx.room.Query
import com.lanvilin.datastore.model.NTRIPPresets

@Dao
abstract class NtripProvidersDao : BaseDao<NTRIPPresets>() {
    @Query("SELECT * FROM ntrip_providers")
    abstract fun getAll(): List<NTRIPPresets>

    /**
     * The vararg expands into the IN list, so getById(3, 7) returns the rows with _id 3 and 7, or
     * fewer if some are missing.
     */
    @Query("SELECT * FROM ntrip_providers WHERE _id IN (:ntripProviderId)")
    abstract fun getById(vararg ntripProviderId: Int): List<NTRIPPresets>

    /**
     * Returns null when no preset has that uri.
     */
    @Query("SELECT * FROM ntrip_providers WHERE uri = :ntripProviderUri")
    abstract fun getByUri(ntripProviderUri: String): NTRIPPresets?

    @Query("SELECT * FROM ntrip_providers")
    abstract fun observeAll(): kotlinx.coroutines.flow.Flow<List<NTRIPPresets>>

    /**
     * Emits a new list after any write to ntrip_providers, even one that does not touch the
     * requested ids.
     */
    @Query("SELECT * FROM ntrip_providers WHERE _id IN (:ntripProviderId)")
    abstract fun observeById(vararg ntripProviderId: Int): kotlinx.coroutines.flow.Flow<List<NTRIPPresets>>
}
