package com.lanvilin.subscription

import android.content.ContentValues
import android.view.View
import android.widget.TextView
import com.alvorix.lanvilin.db.helper.TABLES
import com.lanvilin.subscription.ui.SubscriptionViewFragment
import com.lanvilin.gps_guidance.bindRecorderServices
import com.lanvilin.gps_guidance.ui.RecordTrackActivity
import com.lanvilin.testing.MainLooper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The subscription banner of the guidance screen's map: with the field-guidance package stored unpaid (its trial
 * over, as the billing sync leaves it), the banner the map fragment holds shows the expired trial.
 */
@RunWith(RobolectricTestRunner::class)
class SubscriptionViewTest {

    /** The app started Koin for this test; the next test's app starts it again. */
    @After
    fun stopKoin() = GlobalContext.stopKoin()

    @Test
    fun theGuidanceMapShowsTheExpiredTrial() {
        val app = RuntimeEnvironment.getApplication()
        app.contentResolver.insert(TABLES.SERVICE_PACKAGES.uri, ContentValues().apply {
            put("code", "field_guidance_license")
            put("key_desc", "field_guidance_desc")
            put("billing_period", "YEAR")
            put("position", 0)
            put("activation_status", "TRIAL_EXPIRED")
        })

        bindRecorderServices()
        val activity = Robolectric.buildActivity(RecordTrackActivity::class.java).setup().get()
        val banner = { activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<SubscriptionViewFragment>().singleOrNull()?.view }
        assertTrue(MainLooper.runUntil(15) { banner()?.findViewById<View>(R.id.cl_subscription)?.visibility == View.VISIBLE })

        assertEquals(activity.getString(R.string.subscription_your_trial_expired),
            banner()!!.findViewById<TextView>(R.id.tv_subscription_message).text.toString())
    }
}
