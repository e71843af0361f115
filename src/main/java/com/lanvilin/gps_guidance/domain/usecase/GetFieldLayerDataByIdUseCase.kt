/*
 * Loads the data of one field layer by its id and returns it as a success result.
 */
package com.lanvilin.gps_guidance.domain.usecase

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.layer.FieldLayerData
import com.lanvilin.domain.repository.layer.FieldMapLayerRepository
import com.lanvilin.domain.usecase.base.UseCase

class GetFieldLayerDataByIdUseCase(private val fieldMapLayerRepository: FieldMapLayerRepository):
    UseCase<FieldLayerData, Int>() {
    /**
     * Here params is the layer id, not the field id that GetFieldLayerDataByFieldIdUseCase takes.
     */
    override suspend fun run(params: Int): Result<FieldLayerData> = success(
        fieldMapLayerRepository.loadFieldLayerDataByLayerId(params)
    )

}
