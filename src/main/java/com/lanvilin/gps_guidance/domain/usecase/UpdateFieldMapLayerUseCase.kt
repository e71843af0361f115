/*
 * Passes a field map layer entity to the repository's update call and returns that call's Int
 * reply wrapped in a Result.
 */
package com.lanvilin.gps_guidance.domain.usecase

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.layer.FieldMapLayerEntity
import com.lanvilin.domain.repository.layer.FieldMapLayerRepository
import com.lanvilin.domain.usecase.base.UseCase

class UpdateFieldMapLayerUseCase(private val fieldMapLayerRepository: FieldMapLayerRepository) :
    UseCase<Int, FieldMapLayerEntity>() {
    /**
     * The Result is always built as a success, so an exception thrown by the repository leaves run
     * before any Result is made here.
     */
    override suspend fun run(params: FieldMapLayerEntity): Result<Int> = success(
        fieldMapLayerRepository.updateFieldLayerEntity(params)
    )
}
