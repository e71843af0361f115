/*
 * Closed set of view events from the subscription screen; because the parent is sealed, a when
 * over them can cover every case with no else branch.
 */
package com.lanvilin.task_manager.billing.ui.contracts

import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class SubscriptionFragmentEvent : IViewEvent {

    /**
     * Both fields are nullable and may arrive unset.
     */
    data class SelectBillingPackage(
        val packageLink: String?,
        val price: String?
    ) : SubscriptionFragmentEvent()

    object BuyLicenseKey : SubscriptionFragmentEvent()

    object OpenWebsite : SubscriptionFragmentEvent()

    object CheckSubscription : SubscriptionFragmentEvent()

    object StartTrial : SubscriptionFragmentEvent()


    data class ActivateSubscriptionLicense(
        val licenseKey: String,
    ) : SubscriptionFragmentEvent()

}
