/*
 * Saves a task field layer through the map-layer repository and wraps the returned Int in success.
 */
package com.lanvilin.gps_guidance.domain.usecase

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.layer.TaskFieldLayerEntity
import com.lanvilin.domain.repository.layer.FieldMapLayerRepository
import com.lanvilin.domain.usecase.base.UseCase

class SaveTaskFieldLayerUseCase(
    private val fieldMapLayerRepository: FieldMapLayerRepository,
) :
    UseCase<Int, TaskFieldLayerEntity>() {
    /**
     * Only an exception thrown by saveTaskFieldLayer can end this call without a success Result.
     */
    override suspend fun run(params: TaskFieldLayerEntity): Result<Int> =
        success(fieldMapLayerRepository.saveTaskFieldLayer(params))
}
