/*
 * Declares device calls that write CAN task and route parameters, each returning a Result that
 * wraps the value of the type it was given.
 */
package com.selrivel.selrivel_sdk.data.repository

import com.selrivel.selrivel_sdk.model.CanRoute
import com.selrivel.selrivel_sdk.model.CanTask

interface AsbCanParamRepository: DeviceRepository {

    suspend fun setTaskParams(task: CanTask): Result<CanTask>

    suspend fun setRuteParams(route: CanRoute): Result<CanRoute>

}
