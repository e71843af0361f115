/*
 * Maps the response to hduKv truncated toward zero, so 2.9 gives 2 and -2.9 gives -2.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

internal fun AsbSteeringResponseDto.asExternalModel() = hduKv.toInt()
