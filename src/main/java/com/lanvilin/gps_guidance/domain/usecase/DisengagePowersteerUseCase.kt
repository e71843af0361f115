/*
 * Disengages the steering by returning the repository's Result unchanged, so both the Int value
 * and any failure come straight from disengageAsb.
 */
package com.lanvilin.gps_guidance.domain.usecase

import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.repository.AsbSteeringStateRepository

class DisengagePowersteerUseCase(
    private val asbSteeringStateRepository: AsbSteeringStateRepository
) : UseCase<Int, Unit>() {

    override suspend fun run(params: Unit): Result<Int> {
        return asbSteeringStateRepository.disengageAsb()
    }
}
