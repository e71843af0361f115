/*
 * Adapts a raw-JSON device source to the repository interface. Each call is forwarded, and the
 * string reply or any thrown exception is wrapped in a Result, while coroutine cancellation still
 * escapes.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.selrivel_sdk.data.device.source.csp.CspRawJsonDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.RawJsonRepository
import com.selrivel.selrivel_sdk.model.PathPage
import java.util.concurrent.CancellationException

class CspRawJsonRepository(
    private val deviceSource: CspRawJsonDeviceDataSource
) : RawJsonRepository {

    override suspend fun getRawJson(page: PathPage, requestParams: List<String>): Result<String> {
        return try {
            // Request parameters are spread into the source's vararg, so an empty list calls it
            // with no arguments.
            Result.success(deviceSource.getRawJson(*requestParams.toTypedArray()))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun sendRawJson(json: String): Result<String> {
        return try {
            Result.success(deviceSource.putRawJson(json))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
