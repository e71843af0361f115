/*
 * Describes one subscription package card, with its texts held as string resource IDs except for
 * the literal price.
 */
package com.lanvilin.task_manager.billing.ui.new_subscription.view_model

import androidx.annotation.StringRes

/**
 * Callers may omit discount, which stays null, and showButton, which stays true.
 */
data class SubscriptionPackageItemEntity(

    val subscriptionPackageType: SubscriptionPackageType,

    @StringRes
    val packageName: Int,

    @StringRes
    val packageDescription:List<Int>,

    val price: String,

    @StringRes
    val period: Int,

    @StringRes
    val perPeriod: Int,

    @StringRes
    val note: Int,
    val discount: Int? = null,
    @StringRes
    val btnTitle: Int,
    val showButton: Boolean = true
)
