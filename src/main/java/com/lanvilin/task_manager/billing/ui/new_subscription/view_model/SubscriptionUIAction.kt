/*
 * Closed set of one-shot commands for the subscription screen: show an error, report a finished
 * package activation with its state, open a purchase link, or navigate away.
 */
package com.lanvilin.task_manager.billing.ui.new_subscription.view_model

import androidx.annotation.StringRes

sealed class SubscriptionUIAction {
    data object ShowInternetError : SubscriptionUIAction()
    /**
     * Carries a string resource id; ShowMsgError carries literal text instead.
     */
    data class ShowError(@StringRes val message: Int) : SubscriptionUIAction()
    data class ShowMsgError(val message: String) : SubscriptionUIAction()
    data object ShowInvalidKeyError : SubscriptionUIAction()
    data object ShowAlreadyActivatedError : SubscriptionUIAction()
    data class ActivatePackageFinish(val state: SubscriptionState) : SubscriptionUIAction()
    data class OpenBuyStraightLink(val link: String) : SubscriptionUIAction()
    /**
     * Resource id, unlike the literal URL string in OpenBuyStraightLink.
     */
    data class OpenBuyLink(@StringRes val link: Int) : SubscriptionUIAction()
    data object OpenMyEquipment : SubscriptionUIAction()
    data object OpenNavigation : SubscriptionUIAction()
}
