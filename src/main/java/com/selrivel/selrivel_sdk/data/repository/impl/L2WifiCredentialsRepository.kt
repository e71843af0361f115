/*
 * Adapts the L2 device data source to the WifiCredentialsRepository contract and wraps each device
 * call in a Result. A read converts the device DTO into the external model. A write first converts
 * the model into an L2 DTO and sends it. It then returns the model built from the device's reply,
 * not the input it was given.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.selrivel_sdk.data.device.dto.l2.asExternalModel
import com.selrivel.selrivel_sdk.data.device.source.l2.L2WifiCredentialsDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.WifiCredentialsRepository
import com.selrivel.selrivel_sdk.model.WifiCredentials
import com.selrivel.selrivel_sdk.model.asL2DeviceDto

import java.util.concurrent.CancellationException

internal class L2WifiCredentialsRepository constructor(
    private val deviceSource: L2WifiCredentialsDeviceDataSource
) : WifiCredentialsRepository {
    override suspend fun getWifiCredentials(): Result<WifiCredentials> {
        return try {
            val resp = deviceSource.getWifiCredentials()
            Result.success(resp.asExternalModel())
        } catch (cause: CancellationException) {
            // Cancellation is rethrown before the general catch, so a cancelled coroutine stops
            // instead of being reported as Result.failure. The write path below does the same.
            throw cause
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun setWifiCredentials(wifiCredentials: WifiCredentials): Result<WifiCredentials> {
        return try {
            val resp = deviceSource.putWifiCredentials(wifiCredentials.asL2DeviceDto())
            Result.success(resp.asExternalModel())
        } catch (cause: CancellationException) {
            throw cause
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
