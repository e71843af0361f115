package com.lanvilin.gps_guidance

import android.view.View
import com.alvorix.lanvilin.R
import com.lanvilin.gps_guidance.ui.RecordTrackActivity
import com.lanvilin.testing.MainLooper
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The guidance screen's track-settings item opens its settings popup under the toolbar item. */
@RunWith(RobolectricTestRunner::class)
class RecordTrackMenuTest {

    /** The app started Koin for this test; the next test's app starts it again. */
    @After
    fun stopKoin() = GlobalContext.stopKoin()

    @Test
    fun theTrackSettingsItemOpensItsPopup() {
        signIn()
        bindRecorderServices()
        val activity = Robolectric.buildActivity(RecordTrackActivity::class.java).setup().get()
        assertTrue(MainLooper.runUntil(10) { activity.findViewById<View>(R.id.menu_track_pref) != null })

        activity.findViewById<View>(R.id.menu_track_pref).performClick()

        val popup = shadowOf(activity.application).latestPopupWindow
        assertTrue(popup?.isShowing == true)
        assertNotNull(popup!!.contentView.findViewById<View>(R.id.tv_low_speed))
    }
}
