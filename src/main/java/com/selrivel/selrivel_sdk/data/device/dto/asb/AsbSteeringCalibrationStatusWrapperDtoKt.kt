/*
 * Unwraps the nested status and converts it with the status DTO's mapper.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

internal fun AsbSteeringCalibrationStatusWrapperDto.asExternalModel() = state.asExternalModel()
