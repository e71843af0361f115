/*
 * Reads, saves and deletes NTRIP provider entries and stores a rover config, wrapping every
 * outcome in Result. Two methods deliver provider lists as flows instead of single values.
 */
package com.lanvilin.domain.repository.ntrip

import com.lanvilin.domain.entity.NtripProviderEntity
import com.selrivel.model.NtripConfig

import kotlinx.coroutines.flow.Flow

interface NtripProvidersDataRepository {

    suspend fun getNtripProviders(id: IntArray): Result<List<NtripProviderEntity>>

    fun observeAllAvailableNtripProviders(): Flow<Result<List<NtripProviderEntity>>>

    /**
     * Despite the get prefix, this returns a Flow to collect rather than a suspended single
     * result.
     */
    fun getNtripProvidersPresets(): Flow<Result<List<NtripProviderEntity>>>

    /**
     * Saving a provider yields Result<Long>, deleting yields Result<Int>, and the rover config
     * call hands back an NtripConfig.
     */
    suspend fun putNtripProvider(ntripProviderEntity: NtripProviderEntity): Result<Long>

    suspend fun putRoverNtripConfig(ntripRoverConfig: NtripConfig): Result<NtripConfig>

    suspend fun deleteNtripProvider(ntripProviderEntity: NtripProviderEntity): Result<Int>

    suspend fun getAntennaNtripProvider(): Result<NtripProviderEntity>
}
