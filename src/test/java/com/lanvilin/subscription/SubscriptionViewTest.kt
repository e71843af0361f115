package com.lanvilin.subscription

import android.content.ContentValues
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.alvorix.lanvilin.db.helper.TABLES
import com.lanvilin.subscription.ui.SubscriptionViewFragment
import com.lanvilin.gps_guidance.recorder.FieldRecorderService
import com.lanvilin.gps_guidance.recorder.TrackRecorderService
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
import org.robolectric.Shadows.shadowOf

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

        // the guidance screen binds the recorder services: Android hands it their binders
        for (service in listOf(TrackRecorderService::class.java, FieldRecorderService::class.java)) {
            val intent = Intent(app, service)
            val binder = Robolectric.buildService(service, intent).create().get().onBind(intent)
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.component, binder)
        }
        val activity = Robolectric.buildActivity(RecordTrackActivity::class.java).setup().get()
        val banner = { activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<SubscriptionViewFragment>().singleOrNull()?.view }
        assertTrue(MainLooper.runUntil(15) { banner()?.findViewById<View>(R.id.cl_subscription)?.visibility == View.VISIBLE })

        assertEquals(activity.getString(R.string.subscription_your_trial_expired),
            banner()!!.findViewById<TextView>(R.id.tv_subscription_message).text.toString())
    }
}
