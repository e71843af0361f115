/*
 * Copies each AsbCanTaskDto field unchanged into the SDK's CanTask model.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.model.CanTask

internal fun AsbCanTaskDto.asExternalModel(): CanTask = CanTask(
    area = area,
    elapsedTime = elapsedTime,
    distance = distance
)
