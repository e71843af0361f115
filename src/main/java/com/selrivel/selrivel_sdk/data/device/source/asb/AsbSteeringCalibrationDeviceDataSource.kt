/*
 * Moves steering-calibration and asymmetry calls onto a background dispatcher, so suspending
 * callers on any thread do not block while the API runs. Each method passes its argument straight
 * to calibrationApi inside withContext(ioDispatcher) and returns the API result unchanged, so API
 * exceptions reach the caller. The class keeps no state besides its two constructor values and
 * needs no call order.
 */
package com.selrivel.selrivel_sdk.data.device.source.asb

import com.selrivel.selrivel_sdk.data.device.api.asb.AsbSteeringCalibrationApi
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSteeringCalibrationAsymmetryDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSteeringCalibrationCommandResponseDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSteeringCalibrationCommandWrapperDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSteeringCalibrationStatusWrapperDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The dispatcher defaults to Dispatchers.IO but can be replaced through the constructor, for
 * example with a test dispatcher.
 */
class AsbSteeringCalibrationDeviceDataSource(
    private val calibrationApi: AsbSteeringCalibrationApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {

    suspend fun getSteeringCalibrationStatus(): AsbSteeringCalibrationStatusWrapperDto =
        withContext(ioDispatcher) {
            calibrationApi.getSteeringCalibrationStatus()
        }

    /**
     * The command and its response both stay wrapped in EcuDto; nothing is unwrapped or checked
     * here.
     */
    suspend fun putSteeringCalibrationCommand(
        command: EcuDto<AsbSteeringCalibrationCommandWrapperDto>,
    ): EcuDto<AsbSteeringCalibrationCommandResponseDto> =
        withContext(ioDispatcher) {
            calibrationApi.putSteeringCalibrationCommand(command)
        }

    suspend fun getSteeringAsymmetry(): AsbSteeringCalibrationAsymmetryDto =
        withContext(ioDispatcher) {
            calibrationApi.getSteeringAsymmetry()
        }

    /**
     * The returned asymmetry comes from the API and is not compared with the value sent.
     */
    suspend fun putSteeringAsymmetry(
        asymmetry: EcuDto<AsbSteeringCalibrationAsymmetryDto>,
    ): EcuDto<AsbSteeringCalibrationAsymmetryDto> =
        withContext(ioDispatcher) {
            calibrationApi.putSteeringAsymmetry(asymmetry)
        }
}
