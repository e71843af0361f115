/*
 * Room-backed repositories hold the saved NTRIP casters and static positions. Each converts
 * between its entity and its model with private extension functions. Each exposes its table as a
 * live Flow mapped on the I/O dispatcher, and wraps one-shot DAO calls in dbResult so that
 * database errors come back as a failed Result. Saving goes through insert with REPLACE, so one
 * call both adds a new row and overwrites a stored row that conflicts with it.
 */
package com.selrivel.data.repository.impl

import com.selrivel.data.db.dao.NtripProviderDao
import com.selrivel.data.db.dao.StaticPositionDao
import com.selrivel.data.db.entity.NtripProviderEntity
import com.selrivel.data.db.entity.StaticPositionEntity
import com.selrivel.data.model.NtripProvider
import com.selrivel.data.model.StaticPosition
import com.selrivel.data.repository.NtripProviderRepository
import com.selrivel.data.repository.StaticPositionRepository
import com.selrivel.model.AddressType
import com.selrivel.model.NtripAddress
import com.selrivel.model.NtripAuth
import java.util.Date
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/**
 * Runs the block on the I/O dispatcher and catches its exceptions. Cancellation is rethrown so the
 * coroutine still cancels instead of reporting a failure.
 */
private suspend fun <T> dbResult(ioDispatcher: CoroutineDispatcher, block: suspend () -> T): Result<T> = try {
    Result.success(withContext(ioDispatcher) { block() })
} catch (e: CancellationException) {
    throw e
} catch (e: Exception) {
    Result.failure(e)
}

class NtripProviderRepositoryImpl(
    private val dao: NtripProviderDao,
    private val ioDispatcher: CoroutineDispatcher,
) : NtripProviderRepository {

    /**
     * flowOn moves both the DAO query and the entity mapping onto ioDispatcher; collectors keep
     * their own context.
     */
    override fun observeAll(): Flow<List<NtripProvider>> =
        dao.observeAll().map { list -> list.map { it.asExternalModel() } }.flowOn(ioDispatcher)

    /**
     * A missing id gives success(null), not a failure.
     */
    override suspend fun getById(id: Int): Result<NtripProvider?> = dbResult(ioDispatcher) {
        dao.getById(id)?.asExternalModel()
    }

    /**
     * The Result holds the row id that Room returns from insert.
     */
    override suspend fun save(provider: NtripProvider): Result<Long> = dbResult(ioDispatcher) {
        dao.insert(provider.asEntity())
    }

    /**
     * The Result holds how many rows were deleted, 0 when none matched.
     */
    override suspend fun delete(provider: NtripProvider): Result<Int> = dbResult(ioDispatcher) {
        dao.delete(provider.asEntity())
    }

    /**
     * Dates are stored as epoch milliseconds: createDate 1000 becomes Date(1000) and goes back
     * through date.time.
     */
    private fun NtripProviderEntity.asExternalModel() = NtripProvider(
        id = id,
        name = name,
        date = Date(createDate),
        address = NtripAddress(ip = ipAddress, url = urlAddress, type = AddressType.valueOf(addressType)),
        port = port,
        mountpoint = mountpoint,
        auth = NtripAuth(login, password),
    )

    /**
     * The address type is stored as its value, which asExternalModel reads back with
     * AddressType.valueOf.
     */
    private fun NtripProvider.asEntity() = NtripProviderEntity(
        id = id,
        name = name,
        createDate = date.time,
        urlAddress = address.url,
        ipAddress = address.ip,
        addressType = address.type.value,
        port = port,
        mountpoint = mountpoint,
        login = auth.login,
        password = auth.password,
    )
}

class StaticPositionRepositoryImpl(
    private val dao: StaticPositionDao,
    private val ioDispatcher: CoroutineDispatcher,
) : StaticPositionRepository {

    override fun observeAll(): Flow<List<StaticPosition>> =
        dao.observeAll().map { list -> list.map { it.asExternalModel() } }.flowOn(ioDispatcher)

    override suspend fun getById(id: Int): Result<StaticPosition?> = dbResult(ioDispatcher) {
        dao.getById(id)?.asExternalModel()
    }

    override suspend fun save(position: StaticPosition): Result<Long> = dbResult(ioDispatcher) {
        dao.insert(position.asEntity())
    }

    override suspend fun delete(position: StaticPosition): Result<Int> = dbResult(ioDispatcher) {
        dao.delete(position.asEntity())
    }

    private fun StaticPositionEntity.asExternalModel() = StaticPosition(
        id = id,
        name = name,
        date = Date(createDate),
        latitude = latitude,
        longitude = longitude,
        altitude = altitude,
    )

    private fun StaticPosition.asEntity() = StaticPositionEntity(
        id = id,
        name = name,
        createDate = date.time,
        latitude = latitude,
        longitude = longitude,
        altitude = altitude,
    )
}
