/*
 * Reads whether the safety guidance was accepted from the repository and wraps the value in a
 * successful Result; exceptions the repository throws are not caught here.
 */
package com.lanvilin.domain.usecase.asb.safety_dialog

import com.lanvilin.domain.repository.SafetyGuidanceRepository
import com.lanvilin.domain.usecase.base.UseCase

class GetSafetyGuidanceAcceptanceUseCase(
    private val repository: SafetyGuidanceRepository,
) : UseCase<Boolean, Unit>() {
    override suspend fun run(params: Unit): Result<Boolean> {
        return Result.success(repository.getSafetyGuidanceAcceptance())
    }
}
