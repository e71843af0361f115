/*
 * Subscription types, found by name from an uppercased billing code.
 */
package com.lanvilin.task_manager.billing.domain.entity

enum class PackageSubscriptionType {
    TAFE_BASIC,
    TAFE_PS_ADV,
    TAFE_PS_PRO,
    SELRIVEL_BASIC,
    FIELD_GUIDANCE_LICENSE

}
