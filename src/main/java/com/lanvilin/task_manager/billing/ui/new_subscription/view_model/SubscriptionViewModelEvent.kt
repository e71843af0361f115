/*
 * Closed set of inputs sent to the subscription logic: trial start, link and website requests,
 * subscription checks, license-key activation, screen-mode changes and package selection.
 */
package com.lanvilin.task_manager.billing.ui.new_subscription.view_model

import androidx.annotation.StringRes

sealed class SubscriptionViewModelEvent {

    data object StartTrial : SubscriptionViewModelEvent()

    /**
     * The link is a string resource id, not a URL string.
     */
    data class OpenLink(@StringRes val link: Int) : SubscriptionViewModelEvent()

    data object OpenMyEquipment : SubscriptionViewModelEvent()

    data object OpenWebsite : SubscriptionViewModelEvent()

    data object CheckSubscription : SubscriptionViewModelEvent()

    /**
     * The key is a plain string, and this type does not validate it.
     */
    data class ActivateSubscriptionLicense(val licenseKey: String) : SubscriptionViewModelEvent()

    data class OnScreenModeChange(val mode: SubscriptionStateMode) : SubscriptionViewModelEvent()

    data class OnTriggerPackage(val packageItem: SubscriptionPackageItemEntity) :
        SubscriptionViewModelEvent()

    data object BuyLicenseKey : SubscriptionViewModelEvent()
}
