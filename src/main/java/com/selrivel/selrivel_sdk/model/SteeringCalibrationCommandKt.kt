/*
 * Turns a calibration command into the nested device DTO. Its integer code goes into the command
 * DTO, which is wrapped and then placed in an EcuDto.
 */
package com.selrivel.selrivel_sdk.model

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSteeringCalibrationCommandDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSteeringCalibrationCommandWrapperDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto

fun SteeringCalibrationCommand.asDeviceDto() =
    EcuDto(
        AsbSteeringCalibrationCommandWrapperDto(
            AsbSteeringCalibrationCommandDto(
                this.value,
            ),
        ),
    )
