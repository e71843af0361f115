/*
 * Declares storage operations for NTRIP presets: observing or fetching by ids, saving, and
 * deleting, where writes may throw a document processing exception.
 */
package com.lanvilin.data.ntrip_providers

import com.lanvilin.datastore.model.NTRIPPresets
import kotlinx.coroutines.flow.Flow
import mobi.lanvilin.sync.exception.DocumentProccessException

interface SpatiaDbNtripProvidersDataSource {

    /**
     * Vararg lets callers list ids directly, while the suspend variant takes an array.
     */
    fun observeNtripProviders(vararg id: Int): Flow<List<NTRIPPresets>>

    suspend fun getNtripProviders(id: IntArray): List<NTRIPPresets>

    @Throws(DocumentProccessException::class)
    suspend fun putNtripProvider(ntripProvider: NTRIPPresets): Long

    @Throws(DocumentProccessException::class)
    suspend fun deleteNtripProvider(ntripProvider: NTRIPPresets): Int
}
