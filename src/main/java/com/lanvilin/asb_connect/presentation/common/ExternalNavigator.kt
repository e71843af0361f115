/*
 * Declares the calls that move from a given Activity to subscription, auto-steer and navigation
 * screens; subscription calls pass isNeedToFinish = true by default.
 */
package com.lanvilin.asb_connect.presentation.common

import android.app.Activity

interface ExternalNavigator {

    fun navToSubscriptionActivity(activity: Activity, isNeedToFinish: Boolean = true)

    fun navToAutoSteerScreen(activity: Activity, fragmentKey: String)

    fun navToAutoSteerScreen(activity: Activity)

    fun navToNavigation(activity: Activity)
}
