/*
 * The test signs in and starts UserFlowStartupActivity. It then clicks the one ImageButton among
 * the toolbar's direct children. The test checks that RecordTrackActivity was started, that the
 * start screen is finishing and that the "user_flow_skipped" preference reads true.
 */
package com.alvorix.lanvilin.user_flow

import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.lanviLinSettings
import com.lanvilin.gps_guidance.signIn
import com.lanvilin.gps_guidance.ui.RecordTrackActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The user-flow start screen of a signed-in user: its toolbar's close button skips the flow, remembered, and opens guidance. */
@RunWith(RobolectricTestRunner::class)
class UserFlowStartupActivityTest {

    @After
    fun stopKoin() = GlobalContext.stopKoin()

    @Test
    fun skippingTheFlowOpensGuidance() {
        signIn()
        val activity = Robolectric.buildActivity(UserFlowStartupActivity::class.java).setup().get()
        // The close button is found as the single ImageButton child of the toolbar; single fails
        // if there is none, or more than one.
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.single { it is ImageButton }.performClick()

        assertEquals(RecordTrackActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
        assertTrue(lanviLinSettings.getPref("user_flow_skipped", false))
    }
}
