/*
 * Reads the heading calibration state and sends calibration step commands through
 * AsbHeadingCalibrationApi. Each call runs on ioDispatcher through withContext. Commands and their
 * responses travel inside the EcuDto envelope, while the state read uses its own wrapper type.
 */
package com.selrivel.selrivel_sdk.data.device.source.asb

import com.selrivel.selrivel_sdk.data.device.api.asb.AsbHeadingCalibrationApi
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbHeadingCalibrationCommandResponseDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbHeadingCalibrationCommandWrapperDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbHeadingCalibrationStateWrapperDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AsbHeadingCalibrationDeviceDataSource(
    private val headingConfigApi: AsbHeadingCalibrationApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    /** Get heading calibration state**/
    suspend fun getHeadingCalibrationState(): AsbHeadingCalibrationStateWrapperDto =
        withContext(ioDispatcher) {
        // Nothing is cached, so every call makes a fresh request to the API.
        headingConfigApi.getHeadingCalibrationState()
    }

    /** Process heading calibration step and return response**/
    suspend fun putHeadingCalibrationCommand(command: EcuDto<AsbHeadingCalibrationCommandWrapperDto>): EcuDto<AsbHeadingCalibrationCommandResponseDto> =
        withContext(ioDispatcher) {
        // The API's response is returned without changes, so a caller stepping through calibration
        // can check it before sending the next command.
        headingConfigApi.putHeadingCalibrationStep(command)
    }

}
