package com.lanvilin.gps_guidance

import android.content.DialogInterface
import android.os.Looper
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider
import com.alvorix.lanvilin.user_flow.DemoMode
import com.lanvilin.gps_guidance.ui.better_accuracy.DemoTracksActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The demo tracks screen: a demo device typed in by hand (a host and port on this machine) becomes the
 * location source, and demo mode starts.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1280dp")
class DemoTracksActivityTest {

    /** The app started Koin for this test; the next test's app starts it again. */
    @After
    fun stopKoin() = GlobalContext.stopKoin()

    @Test
    fun aDeviceAddedByHandBecomesTheDemoSource() {
        val activity = Robolectric.buildActivity(DemoTracksActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.supportFragmentManager.findFragmentById(R.id.fl_container)!!.requireView() as RecyclerView
        // five demo tracks, then the add-manually and info rows
        assertEquals(7, list.adapter!!.itemCount)

        clickText(list, activity.getString(R.string.add_manually))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.et_device_ip)!!.setText("127.0.0.1")
        dialog.findViewById<EditText>(R.id.et_device_port)!!.setText("50123")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("127.0.0.1", lanviLinSettings.getWifiDeviceIpAddress())
        assertEquals(50123, lanviLinSettings.getWifiDevicePortIntValue())
        assertTrue(DemoMode.isEnabled())
        assertEquals(LocationProvider.ProviderType.DEMO, lanviLinSettings.getProviderType())
        assertTrue(activity.isFinishing)
    }
}
