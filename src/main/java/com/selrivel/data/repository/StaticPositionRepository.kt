package com.selrivel.data.repository

import com.selrivel.data.model.StaticPosition
import kotlinx.coroutines.flow.Flow

/**
 * The fixed base positions the user keeps on the phone, newest first.
 */
interface StaticPositionRepository : SelrivelDataRepository {
    fun observeAll(): Flow<List<StaticPosition>>
    suspend fun getById(id: Int): Result<StaticPosition?>
    suspend fun save(position: StaticPosition): Result<Long>
    suspend fun delete(position: StaticPosition): Result<Int>
}
