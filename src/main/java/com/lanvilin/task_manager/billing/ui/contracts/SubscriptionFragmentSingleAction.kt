/*
 * Closed set of one-time actions sent back to the subscription screen, such as dialogs, errors,
 * links and navigation; the sealed parent lets a when match every case exhaustively.
 */
package com.lanvilin.task_manager.billing.ui.contracts

import com.lanvilin.ui.android_components.mvi.ISingleAction

sealed class SubscriptionFragmentSingleAction : ISingleAction {
    /**
     * Unlike SelectBillingPackage, link is non-null here, while price may still be null.
     */
    data class OpenSubscriptionDialog(val link: String, val price: String?) : SubscriptionFragmentSingleAction()

    object ActivatePackageFinish : SubscriptionFragmentSingleAction()

    object ShowAlreadyActivatedError : SubscriptionFragmentSingleAction()

    object ShowInvalidKeyError : SubscriptionFragmentSingleAction()

    data class ShowError(val message: String) : SubscriptionFragmentSingleAction()

    data class OpenBuyLink(val link: String) : SubscriptionFragmentSingleAction()

    object OpenNavigation : SubscriptionFragmentSingleAction()

    object ShowInternetError : SubscriptionFragmentSingleAction()


    object ShowTrialDialogInfo : SubscriptionFragmentSingleAction()
}
