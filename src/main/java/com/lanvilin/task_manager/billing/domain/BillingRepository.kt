/*
 * Billing contract whose suspending calls list package and addon entities, get an optional entity,
 * activate codes, start trials and refresh packages.
 */
package com.lanvilin.task_manager.billing.domain

import com.alvorix.lanvilin.billing.BillingEntity

interface BillingRepository {

    suspend fun getPaidPackageBillingEntities(): List<BillingEntity>

    suspend fun getAddonsBillingEntities(): List<BillingEntity>

    suspend fun getBillingEntity(): BillingEntity?

    suspend fun activateLicenseKey(code: String): ActivationResult

    suspend fun startTrial(billingEntity: BillingEntity?): StartTrialResult

    suspend fun updateServicePackages()
}
