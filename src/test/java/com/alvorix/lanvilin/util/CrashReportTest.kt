/*
 * The test signs in and binds the recorder services, then throws on a new thread so that the app's
 * default handler receives the exception. It checks that Crash.txt in the app folder holds the
 * message. Then RecordTrackActivity is opened twice. The first opening must show one dialog with
 * the translated crash message. The second, after a further short pump of the looper, must add no
 * other, so the count stays at one.
 */
package com.alvorix.lanvilin.util

import android.widget.TextView
import com.alvorix.lanvilin.ExternalDataManager
import com.alvorix.lanvilin.R
import com.lanvilin.gps_guidance.bindRecorderServices
import com.lanvilin.gps_guidance.signIn
import com.lanvilin.gps_guidance.ui.RecordTrackActivity
import com.lanvilin.gps_guidance.utils.translate
import com.lanvilin.testing.MainLooper
import java.io.File
import kotlin.concurrent.thread
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/**
 * A crash the app's handler catches is written down (DataBaseExporter.crashLogger) and the guidance screen, opened
 * next, asks once whether to report it.
 */
@RunWith(RobolectricTestRunner::class)
class CrashReportTest {

    @After
    fun stopKoin() = GlobalContext.stopKoin()

    @Test
    fun aCaughtCrashIsAskedAboutOnTheNextGuidanceScreen() {
        val app = RuntimeEnvironment.getApplication()
        signIn()
        bindRecorderServices()
        // join returns only after the thread has died, and the uncaught exception is handled on
        // that thread before it ends, so the file can be read at once.
        thread { throw IllegalStateException("recorder broke") }.join()
        assertTrue(File(ExternalDataManager.APP_FOLDER_PATH, "Crash.txt").readText().contains("recorder broke"))

        Robolectric.buildActivity(RecordTrackActivity::class.java).setup()
        val message = translate(app.getString(R.string.crashDlgMsg))
        assertTrue(MainLooper.runUntil(10) { asked(message) == 1 })

        Robolectric.buildActivity(RecordTrackActivity::class.java).setup()
        // A condition that never holds makes runUntil pump the looper for the whole limit, which
        // gives the second screen time to show a dialog if it would.
        MainLooper.runUntil(2) { false }
        assertEquals(1, asked(message))
    }

    /**
     * This counts every dialog shown so far whose message view reads the given text; a dialog
     * without such a view gives null and is not counted.
     */
    private fun asked(message: String) = ShadowDialog.getShownDialogs()
        .count { it.findViewById<TextView>(android.R.id.message)?.text?.toString() == message }
}
