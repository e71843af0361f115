package com.lanvilin.gps_guidance

import android.content.Intent
import android.os.Looper
import androidx.preference.Preference
import com.alvorix.lanvilin.R
import com.lanvilin.gps_guidance.ui.settings.MainPreferencesActivity
import com.lanvilin.gps_guidance.ui.settings.MainPreferencesFragment
import com.lanvilin.gps_guidance.ui.settings.remote_support.RemoteSupportFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Settings, support section: remote support opens its screen, whose button hands over to the
 * remote-support app, or to its store page while that app is not installed.
 */
@RunWith(RobolectricTestRunner::class)
class RemoteSupportSettingsTest {

    /** The app started Koin for this test; the next test's app starts it again. */
    @After
    fun stopKoin() = GlobalContext.stopKoin()

    @Test
    fun remoteSupportLeadsToTheSupportAppsStorePage() {
        val activity = Robolectric.buildActivity(MainPreferencesActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val settings = activity.supportFragmentManager.findFragmentById(R.id.fl_container) as MainPreferencesFragment

        settings.findPreference<Preference>("pref.support.remote_support")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val remote = activity.supportFragmentManager.findFragmentById(R.id.toolbar_container)
        assertTrue(remote is RemoteSupportFragment)

        remote!!.requireView().findViewById<android.view.View>(R.id.btn_redirect).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, next.action)
        assertTrue(next.dataString, next.dataString!!.endsWith("details?id=com.anydesk.anydeskandroid"))
    }
}
