package com.lanvilin.task_manager.billing.domain.usecase

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.task_manager.billing.domain.BillingRepository
import com.lanvilin.task_manager.billing.domain.entity.PackageEntity
import com.lanvilin.task_manager.billing.domain.entity.PackageSubscriptionType

class GetPaidPackagesUseCase(
    private val billingRepository: BillingRepository
) : UseCase<List<PackageEntity>, Unit>() {

    override suspend fun run(params: Unit): Result<List<PackageEntity>> {
        return billingRepository.getPaidPackageBillingEntities()
            .map { PackageEntity.toPackageEntity(it) }
            .filter {
                // Keeps only packages with a resolved subscription type, minus TAFE_BASIC and
                // SELRIVEL_BASIC. If everything is filtered out, the result is still success with
                // an empty list.
                it.packageSubscriptionType != null
                        && it.packageSubscriptionType != PackageSubscriptionType.TAFE_BASIC
                        && it.packageSubscriptionType != PackageSubscriptionType.SELRIVEL_BASIC
            }.success()
    }
}
