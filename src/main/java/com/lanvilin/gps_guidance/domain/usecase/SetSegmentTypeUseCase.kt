/*
 * Forwards a segment type to the steering-state repository and returns its Result unchanged, so
 * the repository alone decides success or failure.
 */
package com.lanvilin.gps_guidance.domain.usecase

import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.repository.AsbSteeringStateRepository
import com.selrivel.selrivel_sdk.model.SegmentType

class SetSegmentTypeUseCase constructor(private val asbSteeringStateRepository: AsbSteeringStateRepository) :
    UseCase<SegmentType, SegmentType>() {
    override suspend fun run(params: SegmentType): Result<SegmentType> {
        return asbSteeringStateRepository.putSegmentType(params)
    }
}
