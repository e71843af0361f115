/*
 * Sends CAN task and route settings through AsbCanParamDataSource and returns the configuration
 * that comes back. Each method converts the model to its wrapper DTO, calls the source, then
 * unwraps nesting and maps it back to the model, all inside fetchSafe so the caller gets a Result.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.selrivel_sdk.data.device.dto.asb.asExternalModel
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbCanParamDataSource
import com.selrivel.selrivel_sdk.data.repository.AsbCanParamRepository
import com.selrivel.selrivel_sdk.model.CanRoute
import com.selrivel.selrivel_sdk.model.CanTask
import com.selrivel.selrivel_sdk.model.asAsbCanRouteWrapperDto
import com.selrivel.selrivel_sdk.model.asAsbCanTaskWrapperDto

class AsbCanParamRepositoryImpl(
    private val canSource: AsbCanParamDataSource,
) : AsbCanParamRepository {

    override suspend fun setTaskParams(task: CanTask): Result<CanTask> {
        return fetchSafe {
            val params = task.asAsbCanTaskWrapperDto()
            // The result is built from the source's reply rather than echoing task, so callers see
            // the configuration as the source returned it.
            val rawConfig = canSource.putCanTaskConfig(params).nesting.asExternalModel()

            return@fetchSafe rawConfig
        }
    }

    override suspend fun setRuteParams(route: CanRoute): Result<CanRoute> {
        return fetchSafe {
            val params = route.asAsbCanRouteWrapperDto()
            // As in setTaskParams, the reply's nesting, not route, becomes the result.
            val rawConfig = canSource.putCanRouteConfig(params).nesting.asExternalModel()

            return@fetchSafe rawConfig
        }
    }
}
