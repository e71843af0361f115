/*
 * Returns the purchase link of the given BillingEntity only when the connectivity check reports a
 * live connection; in every other case it fails with NetworkErrorException.
 */
package com.lanvilin.task_manager.billing.domain.usecase

import android.accounts.NetworkErrorException
import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.repository.CheckConnectionRepository
import com.lanvilin.domain.usecase.base.UseCase
import com.alvorix.lanvilin.billing.BillingEntity

class BuyFromLinkUseCase(
    private val checkConnectionRepository: CheckConnectionRepository,
) : UseCase<String, BillingEntity>() {

    override suspend fun run(params: BillingEntity): Result<String> {
        val connectionResult = checkConnectionRepository.checkConnection()
        // A failed connectivity check and a successful check that reports no connection both give
        // the same NetworkErrorException, so callers cannot tell the two apart.
        return connectionResult.exceptionOrNull()?.let {
            NetworkErrorException().failure()
        } ?: run {
            // getOrThrow cannot throw here, because the failure case was already handled above.
            val isConnected = connectionResult.getOrThrow().isConnected
            if (isConnected) {
                params.buyLink.success()
            } else {
                NetworkErrorException().failure()
            }
        }
    }
}
