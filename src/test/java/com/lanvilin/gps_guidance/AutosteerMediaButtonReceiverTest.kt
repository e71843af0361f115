package com.lanvilin.gps_guidance

import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.widget.Switch
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.lanviLinSettings
import com.lanvilin.gps_guidance.recorder.TrackRecorderService
import com.lanvilin.gps_guidance.ui.device_connection.DeviceConnectionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A media button press as Android delivers it: the manifest's receiver hands it, key event and all,
 * to the track recorder service, which stops again while nothing is being recorded. With autosteer
 * switched on in its settings screen, the screen opened again reads it back as on (the service then
 * hands the press to the autosteer component's media session, which Robolectric's session service
 * does not pass on to its callback, so that step leaves no trace here).
 */
@RunWith(RobolectricTestRunner::class)
class AutosteerMediaButtonReceiverTest {

    /** The app started Koin for this test; the next test's app starts it again. */
    @After
    fun stopKoin() = GlobalContext.stopKoin()

    @Test
    fun withAutosteerSwitchedOnAMediaButtonPressGoesToTheRecorderService() {
        val app = RuntimeEnvironment.getApplication()
        lanviLinSettings.setAutosteerHost("127.0.0.1") // a controller on this machine, chosen before
        lanviLinSettings.setAutosteerSsid("controller")
        val screen = Robolectric.buildActivity(DeviceConnectionActivity::class.java, Intent(app, DeviceConnectionActivity::class.java)
            .putExtra(DeviceConnectionActivity.FRAGMENT_KEY, DeviceConnectionActivity.AUTOSTEER_FRAGMENT_KEY)).setup().get()
        screen.openAutosteerSettings()
        shadowOf(Looper.getMainLooper()).idle()
        screen.findViewById<Switch>(R.id.sw_autosteer_enabled).performClick()
        screen.openAutosteerSettings() // opened again, the screen shows what it reads back
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.findViewById<Switch>(R.id.sw_autosteer_enabled).isChecked)

        val press = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
        app.sendBroadcast(Intent(Intent.ACTION_MEDIA_BUTTON)
            .setPackage(app.packageName)
            .putExtra(Intent.EXTRA_KEY_EVENT, press))
        shadowOf(Looper.getMainLooper()).idle()

        val started = shadowOf(app).nextStartedService
        assertEquals(TrackRecorderService::class.java.name, started.component!!.className)
        assertEquals(Intent.ACTION_MEDIA_BUTTON, started.action)
        assertEquals(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE,
            started.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)!!.keyCode)

        val service = Robolectric.buildService(TrackRecorderService::class.java, started)
            .create().startCommand(0, 1)
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
        service.destroy()
    }
}
