/*
 * Runs the installation migration step by revalidating the stored offset, but only when the
 * repository reports at least one installation.
 */
package com.lanvilin.domain.usecase.sync

import com.lanvilin.domain.repository.ASBInstallationRepository
import com.lanvilin.domain.usecase.base.UseCase

// Domain-level wrapper for installation migration
class MigrateInstallationUseCase(
    private val asbInstallationRepository: ASBInstallationRepository,
) : UseCase<Unit, Unit>() {
    
    override suspend fun run(params: Unit): Result<Unit> {
        // Validate offset during migration
        val installCount = asbInstallationRepository.getInstallationCount()
        // With zero installations the offset check is skipped, and the result is still success.
        if (installCount > 0) {
            asbInstallationRepository.validateAndUpdateOffset()
        }
        return Result.success(Unit)
    }
}
