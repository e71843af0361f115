/*
 * Adapts the steering's device config source to DeviceConfigRepository. Every call runs inside
 * deviceResult, so an exception from the source or from mapping becomes a failed Result while
 * cancellation still propagates. Writes send the model as the steering DTO and map the reply from
 * its nesting field.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.selrivel_sdk.data.device.dto.asb.asExternalModel
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbDeviceConfigDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.DeviceConfigRepository
import com.selrivel.selrivel_sdk.model.Device
import com.selrivel.selrivel_sdk.model.asAsbDeviceDto
import com.selrivel.selrivel_sdk.status_bit.StatusFlags
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal class AsbDeviceConfigRepository(
    private val deviceSource: AsbDeviceConfigDeviceDataSource,
) : DeviceConfigRepository {

    override suspend fun getDeviceConfig(): Result<Device> = deviceResult {
        deviceSource.getDeviceConfig().asExternalModel()
    }

    /**
     * Returns the device as the steering reports it back.
     */
    override suspend fun setDeviceConfig(device: Device): Result<Device> = deviceResult {
        deviceSource.putDeviceConfig(device.asAsbDeviceDto()).nesting.asExternalModel()
    }

    override suspend fun getStatusFlags(): Result<StatusFlags?> = deviceResult {
        // The Result type allows null, but this path always builds a StatusFlags from the raw
        // flags value.
        StatusFlags(deviceSource.getStatusFlags().flags)
    }

    /**
     * The delay the steering announces before it restarts; zero when it is no number.
     */
    override suspend fun reboot(): Result<Duration> = deviceResult {
        // For example, "1500" becomes 1500 ms, and "1.5" is no Int, so toIntOrNull gives null and
        // the result is Duration.ZERO rather than a failure.
        deviceSource.reboot().nesting.delay.toIntOrNull()?.toDuration(DurationUnit.MILLISECONDS) ?: Duration.ZERO
    }
}
