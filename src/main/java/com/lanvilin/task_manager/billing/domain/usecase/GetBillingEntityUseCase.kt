/*
 * Fetches the billing entity from the repository and turns a null result into a failure.
 */
package com.lanvilin.task_manager.billing.domain.usecase

import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.task_manager.billing.domain.BillingRepository
import com.alvorix.lanvilin.billing.BillingEntity

class GetBillingEntityUseCase(
    private val billingRepository: BillingRepository
) : UseCase<BillingEntity, Unit>() {

    override suspend fun run(params: Unit): Result<BillingEntity> {
        val entity = billingRepository.getBillingEntity()
        // The failure carries a NullPointerException with the message "Nothing found", so callers
        // get an exception instead of a null.
        return entity?.let { Result.success(entity) }
            ?: Result.failure(NullPointerException("Nothing found"))
    }
}
