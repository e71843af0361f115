/*
 * Wraps the CSP device-config data source behind DeviceConfigRepository. DTOs become domain models
 * through asExternalModel, and outgoing devices go through asCspDeviceDto. Every method makes one
 * source call, turns ordinary exceptions into Result.failure and rethrows CancellationException so
 * coroutine cancellation still propagates. No state is kept between calls.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.selrivel_sdk.data.device.dto.csp.asExternalModel
import com.selrivel.selrivel_sdk.data.device.source.csp.CspDeviceConfigDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.DeviceConfigRepository
import com.selrivel.selrivel_sdk.model.Device
import com.selrivel.selrivel_sdk.model.asCspDeviceDto
import com.selrivel.selrivel_sdk.status_bit.StatusFlags
import java.util.concurrent.CancellationException
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class CspDeviceConfigRepository(
    private val deviceSource: CspDeviceConfigDeviceDataSource
) : DeviceConfigRepository {

    override suspend fun getDeviceConfig(): Result<Device> {
        return try {
            val device = deviceSource.getDeviceConfig().asExternalModel()
            Result.success(device)
        } catch (ce: CancellationException) {
            throw ce
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun setDeviceConfig(device: Device): Result<Device> {
        return try {
            // The returned Device is built from the source's response to the put rather than from
            // the argument.
            val result = deviceSource.putDeviceConfig(device.asCspDeviceDto())
            Result.success(result.asExternalModel())
        } catch (ce: CancellationException) {
            throw ce
        } catch (e: Exception) {
            Result.failure(e)
        }
    }


    override suspend fun getStatusFlags(): Result<StatusFlags> {
        return try {
            val result = deviceSource.getStatusFlags()
            Result.success(result.asExternalModel())
        } catch (ce: CancellationException) {
            throw ce
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * For example, a delay of "2500" yields 2.5 seconds; digits beyond Int range also give null
     * from toIntOrNull and so yield Duration.ZERO.
     */
    override suspend fun reboot(): Result<Duration> {
        return try {
            // The device reports the reboot delay in milliseconds as text; an unparsable value means no delay.
            val result = deviceSource.reboot().delay.toIntOrNull()?.toDuration(DurationUnit.MILLISECONDS) ?: Duration.ZERO
            Result.success(result)
        } catch (ce: CancellationException) {
            throw ce
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
