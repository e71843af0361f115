/*
 * Single-action type for the subscription screen; it carries no data.
 */
package com.lanvilin.subscription.ui.contract

import com.lanvilin.ui.android_components.mvi.ISingleAction

class SubscriptionSingleAction : ISingleAction
