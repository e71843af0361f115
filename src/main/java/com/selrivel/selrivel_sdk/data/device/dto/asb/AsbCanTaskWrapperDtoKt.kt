/*
 * Unwraps the nested progress record and converts it to a CanTask.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.model.CanTask

internal fun AsbCanTaskWrapperDto.asExternalModel(): CanTask = asbCanTaskDto.asExternalModel()
