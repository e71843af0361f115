/*
 * Fetches the layers linked to one task by passing the task id to loadTaskFieldLayersByTask. The
 * resulting list is wrapped as a successful Result.
 */
package com.lanvilin.gps_guidance.domain.usecase

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.layer.TaskFieldLayerEntity
import com.lanvilin.domain.repository.layer.FieldMapLayerRepository
import com.lanvilin.domain.usecase.base.UseCase

class LoadTaskFieldLayerEntityByTaskIdUseCase(
    private val fieldMapLayerRepository: FieldMapLayerRepository
) : UseCase<List<TaskFieldLayerEntity>, Int>() {

    /**
     * An empty list is still returned as a success, because no check is made here.
     */
    override suspend fun run(params: Int): Result<List<TaskFieldLayerEntity>> = success(
        fieldMapLayerRepository.loadTaskFieldLayersByTask(
            params
        )
    )
}
