package com.lanvilin.nmealogger

import android.content.Intent
import android.os.Looper
import androidx.work.WorkManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** After a reboot, Android's broadcast reaches the manifest's AppUpdateBootReceiver, which schedules the old-log clean-up again. */
@RunWith(RobolectricTestRunner::class)
class AppUpdateBootReceiverTest {

    /** The app started Koin for this test; the next test's app starts it again. */
    @After
    fun stopKoin() = GlobalContext.stopKoin()

    @Test
    fun aBootSchedulesTheLogCleanUp() {
        val app = RuntimeEnvironment.getApplication()
        val workManager = WorkManager.getInstance(app)
        assertTrue(workManager.getWorkInfosForUniqueWork("RemoveOldFilesWorker").get().isEmpty())

        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, workManager.getWorkInfosForUniqueWork("RemoveOldFilesWorker").get().size)
    }
}
