package com.lanvilin.task_manager.billing.domain.entity

import com.alvorix.lanvilin.billing.BillingEntity

data class AddonEntity(
    val billingEntity: BillingEntity,
    val addonType: AddonType? = null
) {
    companion object {
        fun toAddonEntity(billingEntity: BillingEntity): AddonEntity {
            var addonType: AddonType? = null

            try {
                // Matching ignores case, so the code "selrivel_steer_ready" gives
                // SELRIVEL_STEER_READY. A code with no match throws, and the type stays null.
                addonType = AddonType.valueOf(billingEntity.code.uppercase())
            } catch (e: Exception) {
                // Unknown codes leave the addon type unset
            }

            return AddonEntity(
                billingEntity = billingEntity,
                addonType = addonType
            )
        }

    }
}
