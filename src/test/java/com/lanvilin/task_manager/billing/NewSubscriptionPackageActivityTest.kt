package com.lanvilin.task_manager.billing

import android.widget.TextView
import com.alvorix.lanvilin.R
import com.lanvilin.task_manager.billing.ui.new_subscription.NewSubscriptionPackageActivity
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.NewSubscriptionViewModel
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.SubscriptionPackageType
import com.lanvilin.task_manager.recordkeeping.RecordKeepingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The subscription screen the sidebar's premium entry opens: with no package bought (the billing
 * stand-in answers unpaid), it shows the basic package as the active one.
 */
@RunWith(RobolectricTestRunner::class)
class NewSubscriptionPackageActivityTest {

    /** Each test is a new start of the app, which starts Koin again. */
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun anUnpaidUserStaysOnTheBasicPackage() {
        val hub = Robolectric.buildActivity(RecordKeepingActivity::class.java).setup().get()
        hub.findViewById<TextView>(R.id.tv_get_premium).performClick()

        val screen = Robolectric.buildActivity(NewSubscriptionPackageActivity::class.java,
            shadowOf(hub).nextStartedActivity).setup().get()
        assertFalse(screen.isFinishing)
        assertEquals(SubscriptionPackageType.BASIC,
            screen.getViewModel<NewSubscriptionViewModel>().state.value.subscriptionState.activatedPackageType)
    }
}
