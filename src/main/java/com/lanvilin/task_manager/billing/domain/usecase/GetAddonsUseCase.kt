/*
 * Loads the addon billing entities from the repository, converts each one to an AddonEntity and
 * returns the list as a success.
 */
package com.lanvilin.task_manager.billing.domain.usecase

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.task_manager.billing.domain.BillingRepository
import com.lanvilin.task_manager.billing.domain.entity.AddonEntity

class GetAddonsUseCase(
    private val billingRepository: BillingRepository
) : UseCase<List<AddonEntity>, Unit>() {

    override suspend fun run(params: Unit): Result<List<AddonEntity>> {
        return billingRepository.getAddonsBillingEntities()
            .map { AddonEntity.toAddonEntity(it) }
            .filter { it.addonType != null }.let { it.success() }
    }
}
