/*
 * Loads one installation entity by its integer id and wraps it in a success result.
 */
package com.lanvilin.domain.usecase.vehicle

import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.repository.ASBInstallationRepository
import com.lanvilin.domain.usecase.base.UseCase

class GetAsbInstallationUseCase(
    private val asbInstallationRepository: ASBInstallationRepository
) : UseCase<ASBInstallationEntity, Int>() {

    override suspend fun run(params: Int): Result<ASBInstallationEntity> {
        // No failure result is built here; whatever the repository returns or throws for the id
        // passes straight through.
        return Result.success(asbInstallationRepository.getASBInstallationEntity(params))
    }
}
