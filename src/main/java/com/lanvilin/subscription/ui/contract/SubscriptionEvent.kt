/*
 * Defines the user actions the subscription screen can send: requesting the current subscription
 * state and closing the view.
 */
package com.lanvilin.subscription.ui.contract

import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class SubscriptionEvent : IViewEvent {
    object GetSubscriptionState : SubscriptionEvent()

    object CloseSubscriptionView : SubscriptionEvent()
}
