package com.lanvilin.gps_guidance

import android.view.View
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider
import com.lanvilin.gps_guidance.ui.RecordTrackActivity
import com.lanvilin.gps_guidance.ui.dialog.DialogUtils
import com.lanvilin.gps_guidance.ui.dialog.gps_status.GpsStatusDialogFragment
import com.lanvilin.testing.MainLooper
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * With a Wi-Fi receiver as the source, the GPS status dialog shows its status widgets. A class of its
 * own, so the location service's static status checks it leaves don't reach GpsStatusDialogTest.
 */
@RunWith(RobolectricTestRunner::class)
class GpsStatusDialogWifiTest {

    /** The app started Koin for this test; the next test's app starts it again. */
    @After
    fun stopKoin() = GlobalContext.stopKoin()

    @Test
    fun aWifiReceiverShowsItsStatusWidgets() {
        lanviLinSettings.setPref("wifi_device_ip", "127.0.0.1")
        lanviLinSettings.setProviderType(LocationProvider.ProviderType.EXTERNAL_SOCKET)
        signIn()
        bindRecorderServices()
        val activity = Robolectric.buildActivity(RecordTrackActivity::class.java).setup().get()
        assertTrue(MainLooper.runUntil(10) { activity.findViewById<View>(R.id.btn_location) != null })

        activity.findViewById<View>(R.id.btn_location).performClick()
        val dialog = { activity.supportFragmentManager.findFragmentByTag(DialogUtils.GPS_STATUS_DIALOG_TAG) as? GpsStatusDialogFragment }
        assertTrue(MainLooper.runUntil(5) { dialog()?.view != null })
        assertTrue(dialog()!!.requireView().findViewById<View>(R.id.fl_status_placeholder).visibility == View.VISIBLE)
    }
}
