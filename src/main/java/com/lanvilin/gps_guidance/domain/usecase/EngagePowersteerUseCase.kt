/*
 * Engages the steering with no input by returning the repository's engageAsb Result as is, without
 * mapping or catching anything.
 */
package com.lanvilin.gps_guidance.domain.usecase

import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.repository.AsbSteeringStateRepository

class EngagePowersteerUseCase(
    private val asbSteeringStateRepository: AsbSteeringStateRepository
) : UseCase<Int, Unit>() {

    override suspend fun run(params: Unit): Result<Int> {
        return asbSteeringStateRepository.engageAsb()
    }
}
