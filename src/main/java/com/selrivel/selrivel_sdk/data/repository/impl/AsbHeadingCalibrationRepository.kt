/*
 * Reads and sets the steering's heading calibration inside deviceResult. The read turns the
 * reported state text and error value into enums. The write wraps only the command's step in three
 * DTO layers and turns the device's reply back into a command.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbHeadingCalibrationCommandDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbHeadingCalibrationCommandWrapperDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbHeadingCalibrationDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.HeadingCalibrationRepository
import com.selrivel.selrivel_sdk.model.HeadingCalibration
import com.selrivel.selrivel_sdk.model.HeadingCalibrationCommand
import com.selrivel.selrivel_sdk.model.HeadingCalibrationError
import com.selrivel.selrivel_sdk.model.HeadingCalibrationState

internal class AsbHeadingCalibrationRepository(
    private val deviceSource: AsbHeadingCalibrationDeviceDataSource,
) : HeadingCalibrationRepository {

    override suspend fun getHeadingCalibrationState(): Result<HeadingCalibration> = deviceResult {
        val state = deviceSource.getHeadingCalibrationState().state
        HeadingCalibration(
            state = HeadingCalibrationState.valueOfString(state.state),
            error = HeadingCalibrationError.valueOf(state.error),
        )
    }

    /**
     * The device answers with the step it took, as a number in text.
     */
    override suspend fun setHeadingCalibration(command: HeadingCalibrationCommand): Result<HeadingCalibrationCommand> =
        deviceResult {
            val dto = EcuDto(AsbHeadingCalibrationCommandWrapperDto(AsbHeadingCalibrationCommandDto(command.step)))
            val response = deviceSource.putHeadingCalibrationCommand(dto).nesting.response
            // Whitespace is trimmed first, so " 2\n" parses as 2. Text that is no Int makes toInt
            // throw NumberFormatException, which deviceResult turns into a failed Result.
            HeadingCalibrationCommand.valueOf(response.trim().toInt())
        }
}
