/*
 * Sends the safety guidance acceptance through the repository and maps its Boolean reply to a
 * Result: true becomes success(true), false becomes a failure.
 */
package com.lanvilin.domain.usecase.asb.safety_dialog

import com.lanvilin.domain.repository.SafetyGuidanceRepository
import com.lanvilin.domain.usecase.base.UseCase

class SendAcceptSafetyDialogGuidanceUseCase(
    private val repository: SafetyGuidanceRepository,
) : UseCase<Boolean, Unit>() {
    override suspend fun run(params: Unit): Result<Boolean> {
        val isAccepted = repository.sendSafetyGuidanceAcceptance()
        return if (isAccepted) {
            Result.success(true)
        } else {
            // The failure carries a plain Exception with no message.
            return Result.failure(Exception())
        }
    }
}
