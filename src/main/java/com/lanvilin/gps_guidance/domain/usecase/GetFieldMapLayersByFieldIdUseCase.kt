/*
 * Fetches the layers that getFieldLayers returns for one Int field id. The id goes straight to the
 * layer repository, and the list comes back wrapped in a successful Result.
 */
package com.lanvilin.gps_guidance.domain.usecase

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.layer.FieldMapLayerEntity
import com.lanvilin.domain.repository.layer.FieldMapLayerRepository
import com.lanvilin.domain.usecase.base.UseCase

class GetFieldMapLayersByFieldIdUseCase(
    private val fieldMapLayerRepository: FieldMapLayerRepository
) : UseCase<List<FieldMapLayerEntity>, Int>() {

    override suspend fun run(params: Int): Result<List<FieldMapLayerEntity>> = success(
        fieldMapLayerRepository.getFieldLayers(params)
    )
}
