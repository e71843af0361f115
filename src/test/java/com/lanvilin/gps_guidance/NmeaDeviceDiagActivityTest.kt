/*
 * Makes the shadow Bluetooth adapter enabled, with one bonded device whose address is also stored
 * as the GPS receiver preference. It then opens the diagnostic screen, presses the connect toggle
 * and waits for the log to report a connection.
 */
package com.lanvilin.gps_guidance

import android.bluetooth.BluetoothAdapter
import android.widget.Button
import android.widget.TextView
import android.widget.ToggleButton
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.lanviLinSettings
import com.lanvilin.gps_guidance.ui.diagnostic.NmeaDeviceDiagActivity
import com.lanvilin.testing.MainLooper
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The antenna diagnostic connects to the paired Bluetooth GPS receiver and reports its state. */
@RunWith(RobolectricTestRunner::class)
class NmeaDeviceDiagActivityTest {

    /** The app started Koin for this test; the next test's app starts it again. */
    @After
    fun stopKoin() = GlobalContext.stopKoin()

    @Test
    fun theDiagnosticConnectsToThePairedReceiver() {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setEnabled(true)
        // The bonded device and the preference use one address, so the receiver named in the
        // settings is among the paired devices.
        shadowOf(adapter).setBondedDevices(setOf(adapter.getRemoteDevice("00:11:22:33:44:55")))
        lanviLinSettings.setPref(lanviLinSettings.PREF_GPS_BT_DEVICE_ADDRESS, "00:11:22:33:44:55")

        val activity = Robolectric.buildActivity(NmeaDeviceDiagActivity::class.java).setup().get()
        val log = activity.findViewById<TextView>(R.id.log)
        val toggle = activity.findViewById<ToggleButton>(R.id.connect_toggle)
        // The click toggles the button on and starts the connection attempt.
        toggle.performClick()
        // The feedback button must stay disabled while the connection is under way.
        assertFalse(activity.findViewById<Button>(R.id.btn_feedback).isEnabled)
        // The log text is the failure message; runUntil polls the main looper until the log starts
        // with the connected status or the limit runs out.
        assertTrue(log.text.toString(), MainLooper.runUntil(15) { log.text.startsWith("Connection status: CONNECTED") })
        // Once connected, the toggle is usable again.
        assertTrue(toggle.isEnabled)
    }
}
