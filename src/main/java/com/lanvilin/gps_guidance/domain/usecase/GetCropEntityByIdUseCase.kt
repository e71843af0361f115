/*
 * Fetches a crop entity by its Int id from the boundary field repository.
 */
package com.lanvilin.gps_guidance.domain.usecase

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.repository.BoundaryFieldRepository
import com.alvorix.lanvilin.objects.response.CropEntity

class GetCropEntityByIdUseCase(val boundaryFieldRepository: BoundaryFieldRepository) : UseCase<CropEntity,Int>()  {
    /**
     * The repository's answer goes straight into success, with no check here, so any lookup
     * outcome is reported as a success.
     */
    override suspend fun run(params: Int): Result<CropEntity> {
        return success(boundaryFieldRepository.getCropEntityById(params))
    }
}
