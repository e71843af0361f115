/*
 * Sends CAN task and CAN route settings to AsbCanDeviceApi, running each call on ioDispatcher
 * through withContext. The dispatcher defaults to Dispatchers.IO and can be swapped through the
 * constructor.
 */
package com.selrivel.selrivel_sdk.data.device.source.asb

import com.selrivel.selrivel_sdk.data.device.api.asb.AsbCanDeviceApi
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbCanRouteWrapperDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbCanTaskWrapperDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.CanTaskDto
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AsbCanParamDataSource(private val deviceCanApi: AsbCanDeviceApi,
                                     private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO) {

    /**
     * The return type is taken from putCanTask, and any exception it throws is rethrown to the
     * suspend caller.
     */
    suspend fun putCanTaskConfig(task: CanTaskDto<AsbCanTaskWrapperDto>) = withContext(ioDispatcher) {
        deviceCanApi.putCanTask(task)
    }

    /**
     * Follows the same pattern as putCanTaskConfig, but with the route wrapper as the payload.
     */
    suspend fun putCanRouteConfig(route: CanTaskDto<AsbCanRouteWrapperDto>) = withContext(ioDispatcher) {
        deviceCanApi.putCanRoute(route)
    }

}
