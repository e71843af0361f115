package com.selrivel.selrivel_sdk.data.scanner.http

import com.selrivel.model.SelrivelDevice
import com.selrivel.selrivel_sdk.data.scanner.dto.asExternalModel
import com.selrivel.selrivel_sdk.data.scanner.http.source.ScanDeviceDataSource
import java.util.concurrent.CancellationException

/**
 * Asks one address whether a device answers there: first through the steering's device page,
 * then through the receiver's configuration.
 */
internal class DeviceProvider(
    private val deviceIp: String,
    private val source: ScanDeviceDataSource,
) {
    suspend fun getDevice(): Result<SelrivelDevice> = try {
        val dto = try {
            source.getDevice()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            source.getDeviceL2()
        }
        Result.success(dto.asExternalModel(deviceIp))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }
}
