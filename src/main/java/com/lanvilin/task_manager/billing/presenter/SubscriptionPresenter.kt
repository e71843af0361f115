/*
 * Declares what the subscription screen can ask its presenter to do: load packages, start a trial,
 * register a phone, buy, activate a code, refresh.
 */
package com.lanvilin.task_manager.billing.presenter

import com.lanvilin.gps_guidance.presenter.MVPPresenter
import com.lanvilin.task_manager.billing.view.SubscriptionView

interface SubscriptionPresenter : MVPPresenter<SubscriptionView> {

    fun loadSubscriptionPackage()

    fun startTrial()

    fun registerPhoneNumber(phone: String, isFarmer: Boolean)

    fun buy()

    fun activateLicenceCode(code: String?)

    fun updateServicePackages()


}
