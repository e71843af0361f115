package com.alvorix.lanvilin.util.log

import android.util.Log
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/** The default logger writes to the console at INFO level: errors reach it as well. */
@RunWith(RobolectricTestRunner::class)
class LoggerTest {

    /** The app started Koin for this test; the next test's app starts it again. */
    @After
    fun stopKoin() = GlobalContext.stopKoin()

    @Test
    fun anErrorOnTheDefaultLoggerReachesTheConsole() {
        Logger.getDefault().e("Fix lost")

        assertTrue(ShadowLog.getLogsForTag("LOG").any { it.type == Log.ERROR && it.msg == "Fix lost" })
    }
}
