/*
 * Implements the navigator contract by starting activities from the given caller. Every method
 * except the subscription one also finishes the caller, so it leaves the back stack.
 */
package com.lanvilin.gps_guidance.ui

import android.app.Activity
import android.content.Intent

import com.lanvilin.asb_connect.presentation.common.ExternalNavigator
import com.lanvilin.gps_guidance.ui.device_connection.DeviceConnectionActivity
import com.lanvilin.task_manager.billing.ui.new_subscription.NewSubscriptionPackageActivity

class ExternalNavigatorImpl : ExternalNavigator {

    override fun navToAutoSteerScreen(activity: Activity) {
        activity.startActivity(Intent(activity, DeviceConnectionActivity::class.java))
        activity.finish()
    }

    /**
     * Opens the same screen as the overload above, but adds the key under the FRAGMENT_KEY extra.
     */
    override fun navToAutoSteerScreen(activity: Activity, fragmentKey: String) {
        activity.startActivity(Intent(activity, DeviceConnectionActivity::class.java).apply {
            putExtra("FRAGMENT_KEY", fragmentKey)
        })
        activity.finish()
    }

    override fun navToNavigation(activity: Activity) {
        activity.startActivity(Intent(activity, RecordTrackActivity::class.java))
        activity.finish()
    }

    override fun navToSubscriptionActivity(activity: Activity, isNeedToFinish: Boolean) {
        activity.startActivity(Intent(activity, NewSubscriptionPackageActivity::class.java))
        // The caller stays on the back stack when isNeedToFinish is false.
        if (isNeedToFinish) activity.finish()
    }
}
