/*
 * Starts a trial for the given BillingEntity through the billing repository and maps the
 * StartTrialResult to a Result that holds Complete or an exception.
 */
package com.lanvilin.task_manager.billing.domain.usecase

import android.accounts.NetworkErrorException
import com.lanvilin.domain.entity.base.Complete
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.task_manager.billing.domain.BillingRepository
import com.lanvilin.task_manager.billing.domain.StartTrialResult
import com.alvorix.lanvilin.billing.BillingEntity

class StartTrialUseCase(
    private val billingRepository: BillingRepository
) : UseCase<Complete, BillingEntity>() {

    override suspend fun run(params: BillingEntity): Result<Complete> {
        val trialResult = billingRepository.startTrial(params)
        // Here the no-connection case builds a NetworkErrorException with a message, unlike
        // license activation. An activation failure passes on the repository's own exception
        // unchanged.
        return when (trialResult) {
            is StartTrialResult.TrialActivated -> Result.success(Complete())
            is StartTrialResult.NoInternetConnection -> Result.failure(NetworkErrorException("There is no Internet connection"))
            is StartTrialResult.ActivationFailed -> Result.failure(trialResult.exception)
        }
    }
}
