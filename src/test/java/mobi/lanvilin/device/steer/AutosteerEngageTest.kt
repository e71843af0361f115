package mobi.lanvilin.device.steer

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import org.robolectric.RuntimeEnvironment
import com.alvorix.lanvilin.device.DeviceManagerLite
import com.alvorix.lanvilin.lanviLinSettings
import com.lanvilin.testing.MainLooper
import io.reactivex.Single
import java.io.File
import mobi.lanvilin.device.connection.ConnectionState
import mobi.lanvilin.device.steer.talratec.models.ABLine
import mobi.lanvilin.device.steer.talratec.models.ImplementConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowScanResult

/**
 * The autosteer device the app builds from its settings (Ethernet), over the steering controller's
 * stand-in: once connected it takes the implement and an AB line, engages steering on that line's
 * pass and lets go again, and the session's log holds it.
 */
@RunWith(RobolectricTestRunner::class)
class AutosteerEngageTest {

    @After
    fun tearDown() {
        DeviceManagerLite.destroyAutosteerDevice()
        GlobalContext.stopKoin()
    }

    @Test
    fun engagesOnTheAbLinePassAndStops() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(ConnectivityManager::class.java)!!).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED))
        lanviLinSettings.setPref(lanviLinSettings.AUTOSTEER_DEVICE_CONNECTION_TYPE, "ethernet")
        lanviLinSettings.setAutosteerHost("localhost")

        val device = DeviceManagerLite.getAutosteerDevice(app)
        device.connect()
        device.onStartRecording() // as the guidance's autosteer service does when started
        val steering = device.state.filter { it.state == ConnectionState.State.CONNECTED }.firstOrError()
            .flatMapCompletable { device.setImplementConfig(ImplementConfig(6.0, 1.5, 0.0, 0.0)) }
            .andThen(Single.defer { device.setABLine(ABLine(50.0, 30.0, 50.001, 30.0)) })
            .flatMapCompletable { pass -> device.startSteering(pass) }
            .andThen(device.isSteering.firstOrError())
            .test()
        assertTrue(MainLooper.runUntil(45) { steering.valueCount() + steering.errorCount() > 0 })
        steering.assertValue(true)

        val stopped = device.stopSteering().test()
        assertTrue(MainLooper.runUntil(15) { stopped.completions() + stopped.errorCount() > 0 })
        stopped.assertComplete()
        device.onStopNavigating()
        device.disconnect()

        // the session's autosteer log, kept in the app's files for support, holds the engagement
        val log = File(app.getExternalFilesDir(null), "lanviLin").listFiles { f -> f.name.endsWith(".log") }!!.single().readText()
        assertTrue(log, "Start Steering" in log && "Stop Steering" in log)
    }

    @Test
    fun joinsTheControllersWifiFoundByTheScanAndConnects() {
        val app = RuntimeEnvironment.getApplication()
        val wifiManager = app.getSystemService(WifiManager::class.java)!!
        shadowOf(wifiManager).setScanResults(listOf(ShadowScanResult.newInstance("AS-1", "00:11:22:33:44:55", "[ESS]", -50, 2412)))
        lanviLinSettings.setPref(lanviLinSettings.AUTOSTEER_DEVICE_CONNECTION_TYPE, "wifi")
        lanviLinSettings.setAutosteerSsid("AS-1")
        lanviLinSettings.setAutosteerHost("localhost")

        val device = DeviceManagerLite.getAutosteerDevice(app)
        val connected = device.state.filter { it.state == ConnectionState.State.CONNECTED }.firstOrError().test()
        device.connect()
        // the scan that connect starts finds the controller's access point, and the tablet joins it
        val scanned = Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION).putExtra(WifiManager.EXTRA_RESULTS_UPDATED, true)
        assertTrue(MainLooper.runUntil(5) { app.sendBroadcast(scanned); shadowOf(wifiManager).lastEnabledNetwork != null })
        assertEquals(listOf("\"AS-1\""), wifiManager.configuredNetworks.map { it.SSID }.distinct())

        // once the tablet is on that network, the controller is reached over it
        val joined = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        shadowOf(joined).setExtraInfo("\"AS-1\"")
        app.sendBroadcast(Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, joined))
        assertTrue(MainLooper.runUntil(45) { connected.valueCount() + connected.errorCount() > 0 })
        connected.assertValueCount(1)
        device.disconnect()
    }
}
