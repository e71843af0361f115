/*
 * Callbacks a subscription presenter calls on its screen: the package to show, purchase and trial
 * states with their days left, the outcome of activating a package and a link to buy.
 */
package com.lanvilin.task_manager.billing.view

import com.lanvilin.gps_guidance.view.MVPView
import com.alvorix.lanvilin.billing.BillingEntity

interface SubscriptionView : MVPView {

    fun setPackage(billingEntity: BillingEntity?)

    fun alreadyPurchased(leftDays: Int)

    fun trialActive(leftDays: Int)

    fun purchaseExpired()

    fun trialExpired()

    fun trialInactive()

    fun activatePackageFinish()

    fun activatePackageError(message: String?)

    fun openBuyLink(link: String)
}
