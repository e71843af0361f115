package com.lanvilin.gps_guidance

import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import com.lanvilin.gps_guidance.recorder.TrackRecorderService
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
 * to the track recorder service, which stops again while nothing is being recorded.
 */
@RunWith(RobolectricTestRunner::class)
class AutosteerMediaButtonReceiverTest {

    /** The app started Koin for this test; the next test's app starts it again. */
    @After
    fun stopKoin() = GlobalContext.stopKoin()

    @Test
    fun aMediaButtonPressGoesToTheRecorderService() {
        val app = RuntimeEnvironment.getApplication()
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
