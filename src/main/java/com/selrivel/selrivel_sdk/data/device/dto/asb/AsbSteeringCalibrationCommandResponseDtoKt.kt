/*
 * Converts the reply's raw string into a Response model through Response.valueOfString.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.model.Response

internal fun AsbSteeringCalibrationCommandResponseDto.asExternalModel() = Response.valueOfString(response)
