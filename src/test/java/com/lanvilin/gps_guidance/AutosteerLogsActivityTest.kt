package com.lanvilin.gps_guidance

import android.widget.TextView
import com.alvorix.lanvilin.R
import com.lanvilin.gps_guidance.ui.as_logs.AutosteerLogsActivity
import mobi.lanvilin.device.autosteer.as_logger.AsEventType
import mobi.lanvilin.device.autosteer.as_logger.AutosteerLogger
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** The autosteer logs screen lists the log files that the autosteer device's logger writes. */
@RunWith(RobolectricTestRunner::class)
class AutosteerLogsActivityTest {

    /** The app started Koin for this test; the next test's app starts it again. */
    @After
    fun stopKoin() = GlobalContext.stopKoin()

    @Test
    fun theDevicesLogFileIsListed() {
        signIn()
        val app = RuntimeEnvironment.getApplication()
        // the folder the autosteer device gives its logger
        AutosteerLogger(app.getExternalFilesDir(null)!!.path + File.separator, "ECU42").apply {
            startLogging()
            logEvent(System.currentTimeMillis(), AsEventType.ERROR, "steering lost", "")
            endLogging()
        }
        val activity = Robolectric.buildActivity(AutosteerLogsActivity::class.java).setup().get()
        val text = activity.findViewById<TextView>(R.id.tv_data).text.toString()
        assertTrue(text, text.startsWith("Autosteer_ECU42_") && text.contains(".log"))
    }
}
