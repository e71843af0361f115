/*
 * Calculates and stores minimal turn radius values through the repository, taking no input and
 * returning success once that call finishes.
 */
package com.lanvilin.domain.usecase.vehicle

import com.lanvilin.domain.repository.ASBInstallationRepository
import com.lanvilin.domain.usecase.base.UseCase

class MigrateMinimalTurnRadiusUseCase(
    private val asbInstallationRepository: ASBInstallationRepository
) : UseCase<Unit, Unit>() {

    override suspend fun run(params: Unit): Result<Unit> {
        asbInstallationRepository.calculateAndUpdateMinimalTurnRadius()
        // An exception from the repository call propagates out of run.
        return Result.success(Unit)
    }
}
