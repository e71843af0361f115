package com.lanvilin.gps_guidance

import android.view.View
import android.widget.TextView
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider
import com.alvorix.lanvilin.location.LocationService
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
 * The guidance screen's location button, while no fix has come, opens the GPS status dialog; the
 * dialog then shows the fix the demo device sends, with its satellite count.
 */
@RunWith(RobolectricTestRunner::class)
class GpsStatusDialogTest {

    /** The app started Koin for this test; the next test's app starts it again. */
    @After
    fun stopKoin() = GlobalContext.stopKoin()

    @Test
    fun theStatusDialogShowsTheDevicesFix() {
        NmeaDevice().use { device ->
            lanviLinSettings.setPref("wifi_device_ip", "127.0.0.1")
            lanviLinSettings.setPref("wifi_device_port", device.port.toString())
            lanviLinSettings.setProviderType(LocationProvider.ProviderType.DEMO)
            signIn()
            bindRecorderServices()
            val activity = Robolectric.buildActivity(RecordTrackActivity::class.java).setup().get()
            assertTrue(MainLooper.runUntil(10) { activity.findViewById<View>(R.id.btn_location) != null })

            activity.findViewById<View>(R.id.btn_location).performClick()
            val dialog = { activity.supportFragmentManager.findFragmentByTag(DialogUtils.GPS_STATUS_DIALOG_TAG) as? GpsStatusDialogFragment }
            assertTrue(MainLooper.runUntil(5) { dialog()?.view != null })
            // the screen asked for fixes: Android starts the location service
            val locations = Robolectric.buildService(LocationService::class.java, startedService(LocationService::class.java.name))
                .create().startCommand(0, 1)

            val status = { dialog()!!.requireView().findViewById<TextView>(R.id.tv_gps_status_text).text.toString() }
            val ready = activity.getString(R.string.gps_status_check_fix_ready)
            assertTrue("status: " + status(), MainLooper.runUntil(20) { status().startsWith(ready) && status().contains("12") })
            locations.destroy()
        }
    }
}
