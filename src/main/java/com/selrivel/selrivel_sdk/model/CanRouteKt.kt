/*
 * Converts a CanRoute into transport objects, either a bare AsbCanRouteDto or one nested in
 * AsbCanRouteWrapperDto inside CanTaskDto.
 */
package com.selrivel.selrivel_sdk.model

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbCanRouteDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbCanRouteWrapperDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.CanTaskDto

fun CanRoute.asAsbCanRouteDto() = AsbCanRouteDto(
    line = this.line,
    xte = this.xte
)

/**
 * Copies the fields itself rather than calling asAsbCanRouteDto, so field changes must be made in
 * both places.
 */
fun CanRoute.asAsbCanRouteWrapperDto() = CanTaskDto(
    nesting = AsbCanRouteWrapperDto(
        asbCanRouteDto = AsbCanRouteDto(
            line = this.line,
            xte = this.xte
        )
    )
)
