/*
 * Reads and writes wheel calibration, wheel deadband and maximum steering angle through suspend
 * functions. Each one makes a single call to the injected API inside withContext on the
 * dispatcher. Reads return the bare DTO, while writes send and return the same DTO wrapped in
 * EcuDto. No state is kept between calls.
 */
package com.selrivel.selrivel_sdk.data.device.source.asb

import com.selrivel.selrivel_sdk.data.device.api.asb.AsbWheelCalibrationApi
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSteerMaxAngleDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbWheelCalibrationDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbWheelDeadbandDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The dispatcher defaults to Dispatchers.IO; passing another one changes only where the API calls
 * run, not what they return.
 */
class AsbWheelCalibrationDeviceDataSource(
    private val wheelCalibrationApi: AsbWheelCalibrationApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {

    /**
     * The caller suspends while the API call runs on ioDispatcher, then resumes in its own
     * context; any exception from the API reaches the caller unchanged.
     */
    suspend fun getWheelCalibration(): AsbWheelCalibrationDto =
        withContext(ioDispatcher) {
            wheelCalibrationApi.getWheelCalibration()
        }

    /**
     * The result is the EcuDto that the API returns, not the argument echoed back.
     */
    suspend fun putWheelCalibration(
        wheelCalibration: EcuDto<AsbWheelCalibrationDto>,
    ): EcuDto<AsbWheelCalibrationDto> =
        withContext(ioDispatcher) {
            wheelCalibrationApi.putWheelCalibration(wheelCalibration)
        }

    suspend fun getWheelDeadband(): AsbWheelDeadbandDto =
        withContext(ioDispatcher) {
            wheelCalibrationApi.getWheelDeadband()
        }

    suspend fun putWheelDeadband(
        deadband: EcuDto<AsbWheelDeadbandDto>,
    ): EcuDto<AsbWheelDeadbandDto> =
        withContext(ioDispatcher) {
            wheelCalibrationApi.putWheelDeadband(deadband)
        }

    suspend fun getSteerMaxAngle(): AsbSteerMaxAngleDto =
        withContext(ioDispatcher) {
            wheelCalibrationApi.getSteerMaxAngle()
        }

    /**
     * Follows the same pattern as the calibration and deadband writes, with no validation of the
     * angle before sending.
     */
    suspend fun putSteerMaxAngle(
        steerMaxAngleDto: EcuDto<AsbSteerMaxAngleDto>,
    ): EcuDto<AsbSteerMaxAngleDto> =
        withContext(ioDispatcher) {
            wheelCalibrationApi.putSteerMaxAngle(steerMaxAngleDto)
        }

}
