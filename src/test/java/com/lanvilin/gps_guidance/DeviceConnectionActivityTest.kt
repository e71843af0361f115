package com.lanvilin.gps_guidance

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider
import com.lanvilin.gps_guidance.ui.device_connection.DeviceConnectionActivity
import com.lanvilin.gps_guidance.ui.device_connection.l2_device.add_new_l2_receiver.AddNewL2ReceiverDialog
import com.lanvilin.gps_guidance.ui.device_connection.common.InfoModel_
import com.lanvilin.gps_guidance.ui.device_connection.select_source.SelectGpsSourceFragment
import com.lanvilin.testing.MainLooper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Choosing the GPS receiver type: other receivers stay locked while the account has not paid (the
 * tap goes to the store, not to the device list); the phone's own GPS can always be chosen.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceConnectionActivityTest {

    /** The app started Koin for this test; the next test's app starts it again. */
    @After
    fun stopKoin() = GlobalContext.stopKoin()

    @Test
    fun otherReceiversStayLockedUnpaidAndThePhoneGpsCanBeChosen() {
        lanviLinSettings.setProviderType(LocationProvider.ProviderType.DEMO)
        val activity = Robolectric.buildActivity(DeviceConnectionActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val root = activity.findViewById<android.view.View>(R.id.fl_container)
        val list = activity.supportFragmentManager.findFragmentById(R.id.fl_container)!!.requireView() as RecyclerView

        // the list shows a row or so at a time: bring each row in before tapping it
        list.scrollToPosition(3)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        clickText(root, activity.getString(R.string.gps_source_other))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fl_container) is SelectGpsSourceFragment)
        assertFalse(activity.isFinishing)
        assertEquals(LocationProvider.ProviderType.DEMO, lanviLinSettings.getProviderType())

        list.scrollToPosition(4)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        clickText(root, activity.getString(R.string.gps_source_internal_gps))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(LocationProvider.ProviderType.INTERNAL, lanviLinSettings.getProviderType())
        assertTrue(activity.isFinishing)
    }

    /** Other receivers opened before Bluetooth scanning is allowed: once the user allows it, the list and the source buttons work. */
    @Test
    fun otherReceiversWorkOnceScanningIsAllowed() {
        val intent = Intent(RuntimeEnvironment.getApplication(), DeviceConnectionActivity::class.java)
            .putExtra(DeviceConnectionActivity.FRAGMENT_KEY, DeviceConnectionActivity.OTHER_DEVICES_FRAGMENT)
        val activity = Robolectric.buildActivity(DeviceConnectionActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val request = shadowOf(activity).lastRequestedPermission
        shadowOf(activity.application).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED))
        shadowOf(Looper.getMainLooper()).idle()

        val list = activity.findViewById<RecyclerView>(R.id.rv_device_list)
        assertTrue(MainLooper.runUntil(5) { (list.adapter?.itemCount ?: 0) > 0 })
        activity.findViewById<View>(R.id.tv_novatel).performClick()
        assertTrue(activity.findViewById<View>(R.id.tv_novatel).isSelected)
    }

    /** Adding an L2 receiver by hand: the port the user typed is the one saved for the connection. */
    @Test
    fun anL2ReceiverAddedByHandKeepsThePortTyped() {
        val activity = Robolectric.buildActivity(DeviceConnectionActivity::class.java).setup().get()
        AddNewL2ReceiverDialog().show(activity.supportFragmentManager, "AddNewL2ReceiverDialog")
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("AddNewL2ReceiverDialog")!!.requireView()

        dialog.findViewById<EditText>(R.id.et_device_ip).setText("127.0.0.1")
        dialog.findViewById<EditText>(R.id.et_device_port).setText("7000")
        dialog.findViewById<View>(R.id.tv_connect).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("127.0.0.1", lanviLinSettings.getPref("wifi_device_ip", ""))
        assertEquals("7000", lanviLinSettings.getPref("wifi_device_port", ""))
    }

    @Test
    fun anInfoRowResetForReuseIsLikeANewOne() {
        val row = InfoModel_().id("info").infoText("Bluetooth is off")
        row.reset()
        assertEquals(InfoModel_().id("info"), row)
    }
}
