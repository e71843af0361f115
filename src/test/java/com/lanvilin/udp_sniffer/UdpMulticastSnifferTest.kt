package com.lanvilin.udp_sniffer

import android.app.Application
import com.lanvilin.testing.MainLooper
import com.lanvilin.udp_sniffer.entity.Device
import java.net.DatagramPacket
import java.net.InetAddress
import java.net.MulticastSocket
import java.util.Timer
import kotlin.concurrent.schedule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Device discovery of the L2 device screen: a device's multicast announcement, sent on this machine
 * (time to live 0, so it leaves no host), reaches the screen's listener as a found device. The
 * settings point the device's default address at this machine and the multicast group at one of the test's.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UdpMulticastSnifferTest : UdpMulticastListener {

    @Volatile
    private var found: List<Device>? = null

    override fun onDevicesUpdate(devices: List<Device>?, isSearchRun: Boolean) {
        found = devices
    }

    override fun onUdpDeviceException(message: String?) {}
    override fun onDefaultDeviceException(message: String?) {}
    override fun onStoredDevicesUpdate(devices: List<Device>?) {}

    @Test
    fun anAnnouncementSentOnThisMachineIsDiscovered() {
        System.setProperty("lanvilin.l2.device.ip", "127.0.0.1")
        System.setProperty("lanvilin.l2.multicast.ip", "239.255.33.33")
        System.setProperty("lanvilin.l2.hotspot.mask", "127.0.0.")
        val sniffer = UdpMulticastSniffer(this)
        sniffer.searchDevices()

        val announcement = "{\"device_id\":\"L2-0042\",\"device_mode\":\"01\",\"status_flags\":\"0008\"}".toByteArray()
        val announcer = MulticastSocket().apply { timeToLive = 0 }
        val timer = Timer(true).apply {
            schedule(0, 100) {
                announcer.send(DatagramPacket(announcement, announcement.size, InetAddress.getByName("239.255.33.33"), 3333))
            }
        }
        val discovered = MainLooper.runUntil(15) { !found.isNullOrEmpty() }
        timer.cancel()
        sniffer.stopMulticastSniffer()
        announcer.close()

        assertTrue(discovered)
        val device = found!!.single()
        assertEquals("L2-0042", device.id)
        assertEquals("01", device.type)
        assertNotNull(device.ip)
        assertEquals(device, sniffer.devicesLiveData.value!!.single())
    }
}
