package com.lanvilin.gps_guidance

import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.preference.ListPreference
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.location.LocationService
import com.lanvilin.gps_guidance.recorder.Recorder
import com.lanvilin.gps_guidance.ui.settings.MainPreferencesActivity
import com.lanvilin.gps_guidance.ui.settings.MainPreferencesFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Settings, GPS section: the update rate picked in its list is the rate the recorders ask the location service for. */
@RunWith(RobolectricTestRunner::class)
class GpsFrequencySettingTest {

    /** The app started Koin for this test; the next test's app starts it again. */
    @After
    fun stopKoin() = GlobalContext.stopKoin()

    @Test
    fun thePickedUpdateRateIsTheRecordingRate() {
        val activity = Robolectric.buildActivity(MainPreferencesActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val settings = activity.supportFragmentManager.findFragmentById(R.id.fl_container) as MainPreferencesFragment

        settings.findPreference<ListPreference>("gps_frequency")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1)) // "5 Hz"
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(LocationService.Precision.VERY_HIGH_5HZ, Recorder.getRecordingPrecision())
    }
}
