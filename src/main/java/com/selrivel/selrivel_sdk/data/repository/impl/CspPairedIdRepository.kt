/*
 * Maps the CSP paired-ID data source onto PairedIdRepository and exposes the pairing ID as a plain
 * String. Each call wraps one source request and returns Result.failure for ordinary exceptions.
 * CancellationException is rethrown, and nothing is cached between calls.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.selrivel_sdk.data.device.dto.csp.CspPairedIdDto
import com.selrivel.selrivel_sdk.data.device.dto.csp.asExternalModel
import com.selrivel.selrivel_sdk.data.device.source.csp.CspPairedIdDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.PairedIdRepository
import java.util.concurrent.CancellationException

class CspPairedIdRepository(
    private val deviceSource: CspPairedIdDeviceDataSource
) : PairedIdRepository {

    override suspend fun getPairedId(): Result<String> {
        return try {
            val result = deviceSource.getPairedId().asExternalModel()
            Result.success(result)
        } catch (ce: CancellationException) {
            throw ce
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun setPairedId(pairedId: String): Result<String> {
        return try {
            // The raw string is wrapped in a CspPairedIdDto for the put, and the result is the
            // source's response converted through asExternalModel, not the argument itself.
            val result = deviceSource.putPairedConfig(CspPairedIdDto(pairedId)).asExternalModel()
            Result.success(result)
        } catch (ce: CancellationException) {
            throw ce
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
