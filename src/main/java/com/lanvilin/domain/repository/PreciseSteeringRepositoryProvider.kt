/*
 * Supplies the SDK steering calibration repository, either for a given device address and type or
 * for the active device.
 */
package com.lanvilin.domain.repository

import com.selrivel.selrivel_sdk.data.repository.SteeringCalibrationRepository
import com.selrivel.model.DeviceType

interface PreciseSteeringRepositoryProvider {
    fun getPreciseSteeringRepository(deviceIp: String, deviceType: DeviceType): SteeringCalibrationRepository
    suspend fun getPreciseSteeringRepositoryForActiveDevice(): SteeringCalibrationRepository
}
