/*
 * Activates the license key given as the String parameter by passing it to the billing repository.
 * The ActivationResult that comes back is turned into a Kotlin Result that holds either Complete
 * or an exception.
 */
package com.lanvilin.task_manager.billing.domain.usecase

import android.accounts.NetworkErrorException
import com.lanvilin.domain.entity.base.Complete
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.task_manager.billing.domain.ActivationResult
import com.lanvilin.task_manager.billing.domain.BillingRepository

class ActivateLicenseUseCase(
    private val billingRepository: BillingRepository
) : UseCase<Complete, String>() {

    override suspend fun run(params: String): Result<Complete> {
        val result = billingRepository.activateLicenseKey(params)
        // The when is used as an expression without an else branch, so it must cover every
        // ActivationResult case. A lost connection becomes a NetworkErrorException with no
        // message.
        return when (result) {
            is ActivationResult.ActivatedSuccessfully -> Result.success(Complete())
            is ActivationResult.ActivationFailed -> Result.failure(result.exception)
            is ActivationResult.NoInternetConnection -> Result.failure(NetworkErrorException())
        }
    }
}
