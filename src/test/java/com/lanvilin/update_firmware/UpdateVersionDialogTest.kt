package com.lanvilin.update_firmware

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.lanvilin.domain.entity.firmware.PowerSteerVersionEntity
import com.lanvilin.update_firmware.ui.UpdateVersionDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The firmware update dialog of the guidance screen: it names the steering device and its old and new
 * versions; "update" hands the device to the toolbox app and closes.
 */
@RunWith(RobolectricTestRunner::class)
class UpdateVersionDialogTest {

    /** The app started Koin for this test; the next test's app starts it again. */
    @After
    fun stopKoin() = GlobalContext.stopKoin()

    @Test
    fun theDialogShowsTheVersionsAndUpdateHandsTheDeviceToTheToolbox() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        UpdateVersionDialog.showIfNotExists(
            PowerSteerVersionEntity("1.4.0", "2.0.0", "1.5.0", null, "10.1.2.3", "PS0001", "2"),
            false, activity.supportFragmentManager
        )
        shadowOf(Looper.getMainLooper()).idle()
        val view = activity.supportFragmentManager.findFragmentByTag(UpdateVersionDialog.TAG)!!.requireView()

        assertEquals("${activity.getString(R.string.common_power_steer_name)} (PS0001)",
            view.findViewById<TextView>(R.id.tv_device_name).text.toString())
        val esp = view.findViewById<TextView>(R.id.versions_for_update_esp)
        assertTrue(esp.visibility == View.VISIBLE && esp.text.startsWith("${activity.getString(R.string.common_firmware_esp_name)} 1.4.0"))
        assertTrue(esp.text.endsWith("1.5.0"))
        // no new IMU version: its row stays as the layout has it
        assertTrue(view.findViewById<TextView>(R.id.versions_for_update_imu).text.isEmpty())

        view.findViewById<View>(R.id.btn_update).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val toolbox = shadowOf(activity).nextStartedActivity.data!!
        assertEquals(listOf("10.1.2.3", "PS0001", "2"),
            listOf(toolbox.getQueryParameter("ip"), toolbox.getQueryParameter("id"), toolbox.getQueryParameter("type")))
        assertNull(activity.supportFragmentManager.findFragmentByTag(UpdateVersionDialog.TAG))
    }
}
