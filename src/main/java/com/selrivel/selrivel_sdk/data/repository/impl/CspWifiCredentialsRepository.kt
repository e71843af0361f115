/*
 * Reads and writes Wi-Fi credentials on the device, converting between the public WifiCredentials
 * model and the device DTO in each direction. Results and errors are reported as a Result instead
 * of being thrown.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.selrivel_sdk.data.device.dto.csp.asExternalModel
import com.selrivel.selrivel_sdk.data.device.source.csp.CspWifiCredentialsDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.WifiCredentialsRepository
import com.selrivel.selrivel_sdk.model.WifiCredentials
import com.selrivel.selrivel_sdk.model.asCspDeviceDto
import java.util.concurrent.CancellationException

class CspWifiCredentialsRepository(
    private val deviceSource: CspWifiCredentialsDeviceDataSource
) : WifiCredentialsRepository {

    override suspend fun getWifiCredentials(): Result<WifiCredentials> {
        return try {
            Result.success(deviceSource.getWifiCredentials().asExternalModel())
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the calling coroutine stops; catching it into a failure
            // would hide the cancel.
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun setWifiCredentials(wifiCredentials: WifiCredentials): Result<WifiCredentials> {
        return try {
            Result.success(
                deviceSource.putWifiCredentials(wifiCredentials.asCspDeviceDto())
                    .asExternalModel()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
