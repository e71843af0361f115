/*
 * Models the subscription screen's states, each supplying a background color and a button text
 * resource. Two open properties hold the defaults, trial color and renew text, which are
 * overridden only by TrialAvailable for the try-now text and by the two expired states for the
 * expired color.
 */
package com.lanvilin.subscription.ui.contract

import com.lanvilin.subscription.R
import com.lanvilin.ui.android_components.mvi.IViewState

sealed class SubscriptionUIState : IViewState {
    object Idle : SubscriptionUIState()
    object TrialAvailable : SubscriptionUIState() {
        override val btnTryNowText: Int
            get() = R.string.subscription_try_now
    }

    /**
     * daysLeft is stored as given; no range is enforced here.
     */
    data class TrialInWork(val daysLeft: Int) : SubscriptionUIState()
    object TrialExpired : SubscriptionUIState() {
        override val backgroundColor: Int = R.color.color_subscription_expired
    }

    data class SubscriptionInWork(val daysLeft: Int) : SubscriptionUIState()
    object SubscriptionExpired : SubscriptionUIState() {
        override val backgroundColor: Int = R.color.color_subscription_expired
    }

    /**
     * Idle, TrialInWork and SubscriptionInWork override neither property, so they show the trial
     * color and the renew text.
     */
    open val backgroundColor = R.color.color_subscription_trial
    open val btnTryNowText = R.string.subscription_renew
}
