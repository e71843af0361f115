/*
 * Wraps the repository's single-entity ASB installation upsert in the UseCase contract and hands
 * back the repository's Int as a success.
 */
package com.lanvilin.domain.usecase.vehicle

import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.repository.ASBInstallationRepository
import com.lanvilin.domain.usecase.base.UseCase

class UpsertAsbInstallationUseCase(
    private val asbInstallationRepository: ASBInstallationRepository,
) : UseCase<Int, ASBInstallationEntity>() {

    /**
     * Only the success path is built here, and the Int passes through unchanged.
     */
    override suspend fun run(params: ASBInstallationEntity): Result<Int> =
        Result.success(asbInstallationRepository.upsertASBInstallation(params))
}
