/*
 * Signs in, binds the recorder services and opens RecordTrackActivity. It then shows the pattern
 * picker dialog on that activity and taps the first row of its list. canNavigateWithPattern() is
 * false for the first NavPattern, so the tap must start SubscriptionActivity instead of choosing
 * the pattern. That activity is rebuilt from the recorded intent and must show
 * SubscriptionFragment in its container without finishing.
 */
package com.lanvilin.task_manager.billing

import androidx.recyclerview.widget.RecyclerView
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.billing.canNavigateWithPattern
import com.alvorix.lanvilin.fragments.pattern.SelectPatternDialogFragmentN
import com.lanvilin.gps_guidance.bindRecorderServices
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.signIn
import com.lanvilin.gps_guidance.ui.RecordTrackActivity
import com.lanvilin.task_manager.billing.ui.SubscriptionFragment
import com.lanvilin.task_manager.billing.view.SubscriptionActivity
import com.lanvilin.testing.MainLooper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The pattern picker on the guidance screen, for a pattern no package pays for (the billing
 * stand-in answers unpaid): the check refuses it and the subscription screen is offered instead.
 */
@RunWith(RobolectricTestRunner::class)
class SubscriptionActivityTest {

    /** Each test is a new start of the app, which starts Koin again. */
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun anUnpaidPatternOffersTheSubscriptionScreen() {
        signIn()
        bindRecorderServices()
        val guidance = Robolectric.buildActivity(RecordTrackActivity::class.java).setup().get()
        val picker = SelectPatternDialogFragmentN()
        // show() commits the dialog later, so the list is reached through a lambda and polled
        // until the RecyclerView has bound rows.
        picker.show(guidance.supportFragmentManager, SelectPatternDialogFragmentN.TAG)
        val list = { picker.view?.findViewById<RecyclerView>(R.id.rv_pick_list) }
        assertTrue(MainLooper.runUntil(10) { (list()?.childCount ?: 0) > 0 })

        val first = NavPattern.values().first()
        // Checked before the click, so a failure here points at the billing state rather than at
        // the navigation.
        assertFalse(first.canNavigateWithPattern())
        list()!!.getChildAt(0).performClick()

        // Robolectric records started activities instead of running them, so the intent is read
        // from the shadow and built by hand below.
        val opened = shadowOf(guidance).nextStartedActivity
        assertEquals(SubscriptionActivity::class.java.name, opened.component!!.className)
        val screen = Robolectric.buildActivity(SubscriptionActivity::class.java, opened).setup().get()
        assertTrue(MainLooper.runUntil(10) { screen.supportFragmentManager.findFragmentById(R.id.fl_subscription_container) is SubscriptionFragment })
        assertFalse(screen.isFinishing)
    }
}
