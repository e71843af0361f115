/*
 * Converts the serialized integer command into the SDK's SteeringCalibrationCommand model using
 * that type's valueOf lookup.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.model.SteeringCalibrationCommand

internal fun AsbSteeringCalibrationCommandDto.asExternalModel(): SteeringCalibrationCommand {
    return SteeringCalibrationCommand.valueOf(command)
}
