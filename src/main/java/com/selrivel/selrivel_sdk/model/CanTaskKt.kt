/*
 * Converts a CanTask into transport objects, either a bare AsbCanTaskDto or one nested in
 * AsbCanTaskWrapperDto inside CanTaskDto.
 */
package com.selrivel.selrivel_sdk.model

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbCanTaskDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbCanTaskWrapperDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.CanTaskDto

fun CanTask.asAsbDeviceDto() = AsbCanTaskDto(
    area = this.area,
    distance = this.distance,
    elapsedTime = this.elapsedTime
)

/**
 * Builds its own AsbCanTaskDto instead of reusing asAsbDeviceDto, so both mappings must be kept in
 * step.
 */
fun CanTask.asAsbCanTaskWrapperDto() = CanTaskDto(
    nesting = AsbCanTaskWrapperDto(
        asbCanTaskDto = AsbCanTaskDto(
            area = this.area,
            distance = this.distance,
            elapsedTime = this.elapsedTime
        )
    )
)
