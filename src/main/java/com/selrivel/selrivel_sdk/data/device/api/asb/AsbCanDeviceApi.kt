/*
 * Declares two PUT calls to the same relative config path that differ only in their body, a route
 * or a task. Each body is wrapped in CanTaskDto, and the response is decoded as the same wrapper
 * type.
 */
package com.selrivel.selrivel_sdk.data.device.api.asb

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbCanRouteWrapperDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbCanTaskWrapperDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.CanTaskDto
import retrofit2.http.Body
import retrofit2.http.PUT

interface AsbCanDeviceApi {
    @PUT("config")
    suspend fun putCanRoute(
        @Body device: CanTaskDto<AsbCanRouteWrapperDto>
    ): CanTaskDto<AsbCanRouteWrapperDto>

    @PUT("config")
    suspend fun putCanTask(
        @Body task: CanTaskDto<AsbCanTaskWrapperDto>
    ): CanTaskDto<AsbCanTaskWrapperDto>
}
