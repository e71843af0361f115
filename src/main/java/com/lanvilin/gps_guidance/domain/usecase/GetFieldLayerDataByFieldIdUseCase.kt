/*
 * Loads the field layer data linked to a field, given the field's Int id, as a list in a success
 * result.
 */
package com.lanvilin.gps_guidance.domain.usecase

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.layer.FieldLayerData
import com.lanvilin.domain.repository.layer.FieldMapLayerRepository
import com.lanvilin.domain.usecase.base.UseCase

class GetFieldLayerDataByFieldIdUseCase(private val fieldMapLayerRepository: FieldMapLayerRepository):
    UseCase<List<FieldLayerData>, Int>() {
    /**
     * Uses the list-returning load keyed by field id, not the single-layer lookup.
     */
    override suspend fun run(params: Int): Result<List<FieldLayerData>> = success(
        fieldMapLayerRepository.loadFieldLayersDataByFieldId(params)
    )

}
