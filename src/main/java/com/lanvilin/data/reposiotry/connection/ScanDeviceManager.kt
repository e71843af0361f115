/*
 * Declares a suspend lookup that finds a receiver and returns it, updated, inside a Result.
 */
package com.lanvilin.data.reposiotry.connection

import com.lanvilin.domain.entity.device.DeviceEntity

interface ScanDeviceManager {
        suspend fun findAndUpdate(deviceEntity: DeviceEntity.Receiver): Result<DeviceEntity.Receiver>
}
