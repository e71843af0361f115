package com.selrivel.selrivel_sdk.data.repository

import com.selrivel.selrivel_sdk.model.Device
import com.selrivel.selrivel_sdk.status_bit.StatusFlags
import kotlin.time.Duration

interface DeviceConfigRepository : DeviceRepository {
    suspend fun getDeviceConfig(): Result<Device>
    suspend fun setDeviceConfig(device: Device): Result<Device>

    /**
     * Null when the device reports no status flags.
     */
    suspend fun getStatusFlags(): Result<StatusFlags?>

    /**
     * The time the device needs to come back after the reboot.
     */
    suspend fun reboot(): Result<Duration>
}
