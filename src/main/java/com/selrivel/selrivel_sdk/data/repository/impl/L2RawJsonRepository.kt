/*
 * Passes raw JSON strings between callers and an L2 data source, wrapping each reply in Result.
 * Ordinary exceptions become failures, while cancellation is rethrown.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.selrivel_sdk.data.device.source.l2.L2RawJsonDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.RawJsonRepository
import com.selrivel.selrivel_sdk.model.PathPage
import java.util.concurrent.CancellationException

internal class L2RawJsonRepository(
    private val deviceSource: L2RawJsonDeviceDataSource
): RawJsonRepository {
    override suspend fun getRawJson(
        page: PathPage,
        requestParams: List<String>
    ): Result<String> = try {
        // Each parameter becomes one query name, in list order. An empty list passes none.
        Result.success(deviceSource.getRawJson(requestParams.toTypedArray()))
    } catch (e: CancellationException) {
        // Rethrown so that a cancelled coroutine stops instead of getting back a failure Result.
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }

    override suspend fun sendRawJson(json: String): Result<String> = try {
        // The source's reply string is returned unchanged, with no parsing of either the sent or
        // the received JSON.
        Result.success(deviceSource.putRawJson(json))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }
}
