/*
 * Adapts an L2 device data source to DeviceConfigRepository by converting between Device and L2
 * DTOs and wrapping each outcome in Result. Ordinary exceptions become failures, while coroutine
 * cancellation is rethrown.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.selrivel_sdk.data.device.dto.l2.asExternalModel
import com.selrivel.selrivel_sdk.data.device.source.l2.L2DeviceConfigDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.DeviceConfigRepository
import com.selrivel.selrivel_sdk.model.Device
import com.selrivel.selrivel_sdk.model.asL2DeviceDto
import com.selrivel.selrivel_sdk.status_bit.StatusFlags
import java.util.concurrent.CancellationException
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal class L2DeviceConfigRepository(
    private val deviceSource: L2DeviceConfigDeviceDataSource
) : DeviceConfigRepository {
    /**
     * Cancellation is itself an Exception, so it is caught first and rethrown; otherwise the
     * second catch would swallow it and break coroutine cancellation.
     */
    override suspend fun getDeviceConfig(): Result<Device> = try {
        Result.success(deviceSource.getDeviceConfig().asExternalModel())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }

    override suspend fun setDeviceConfig(device: Device): Result<Device> = try {
        // The device handed back comes from the source's put reply, not the argument passed in.
        Result.success(deviceSource.putDeviceConfig(device.asL2DeviceDto()).asExternalModel())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }

    override suspend fun getStatusFlags(): Result<StatusFlags?> = try {
        Result.success(deviceSource.getStatusFlags().asExternalModel())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }

    override suspend fun reboot(): Result<Duration> = try {
        Result.success(
            deviceSource.reboot().delay.toIntOrNull()?.toDuration(DurationUnit.MILLISECONDS) ?: Duration.ZERO
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }
}
