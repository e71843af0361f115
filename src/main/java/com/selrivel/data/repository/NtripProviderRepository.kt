package com.selrivel.data.repository

import com.selrivel.data.model.NtripProvider
import kotlinx.coroutines.flow.Flow

/**
 * The NTRIP casters the user keeps on the phone.
 */
interface NtripProviderRepository : SelrivelDataRepository {
    fun observeAll(): Flow<List<NtripProvider>>
    suspend fun getById(id: Int): Result<NtripProvider?>
    suspend fun save(provider: NtripProvider): Result<Long>
    suspend fun delete(provider: NtripProvider): Result<Int>
}
