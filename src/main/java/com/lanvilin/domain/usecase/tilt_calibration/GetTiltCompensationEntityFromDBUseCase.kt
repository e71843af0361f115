/*
 * Loads stored tilt compensation parameters by an integer key and returns the repository's Result
 * unchanged.
 */
package com.lanvilin.domain.usecase.tilt_calibration

import com.lanvilin.domain.entity.calibration.CompensationParamsEntity
import com.lanvilin.domain.repository.ASBInstallationRepository
import com.lanvilin.domain.usecase.base.UseCase

class GetTiltCompensationEntityFromDBUseCase(
    private val asbInstallationRepository: ASBInstallationRepository
): UseCase<CompensationParamsEntity, Int>() {
    override suspend fun run(params: Int): Result<CompensationParamsEntity> {
        // The Int params is passed straight through as the repository lookup key.
        return asbInstallationRepository.getTiltCompensationEntity(params)
    }
}
