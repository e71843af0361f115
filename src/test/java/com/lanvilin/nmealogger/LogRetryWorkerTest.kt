/*
 * Drives the quality-test logger and both log workers through a real WorkManager under
 * Robolectric, polling the main looper until each background effect shows up. The logger run comes
 * first because it fills the quality-test folder with the one file the retry step picks up. The
 * retry is then enqueued only after the shadowed network reports a validated connection. The
 * stored copy is finally downloaded and compared byte for byte with what was read before the
 * upload.
 */
package com.lanvilin.nmealogger

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.firebase.storage.FirebaseStorage
import com.lanvilin.nmealogger.internal.LogFolder
import com.lanvilin.nmealogger.internal.RetryFileSenderWorker
import com.lanvilin.nmealogger.logger.test.QualityTestFileLogger
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import com.lanvilin.testing.MainLooper

/**
 * The quality-test logger and the log workers, run by WorkManager: starting the logger schedules the
 * clean-up worker, which drops logs a month old; a log whose upload waited for the network is sent by
 * RetryFileSenderWorker into the log storage (the Firebase Storage stand-in) and then removed here.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LogRetryWorkerTest {

    /**
     * Fails with the awaited effect in the message when MainLooper.runUntil gives up before the
     * condition holds.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        assertTrue("timed out waiting until $what", MainLooper.runUntil(20, condition))
    }

    @Test
    fun oldLogsAreDroppedAndAWaitingLogIsSentByTheRetryWorker() {
        val context = RuntimeEnvironment.getApplication()
        // An earlier test in the same process may already have set WorkManager up, and
        // initializing it a second time throws.
        if (!WorkManager.isInitialized()) WorkManager.initialize(context, Configuration.Builder().build())
        val monthOld = File(LogFolder.getNmeaFolder(context), "ROVER_2026.11.01_10.00.00.nmea").apply {
            writeText("\$GPGGA\n")
            // 31 * 24 * 3600 is still an Int (2,678,400), and the final 1000L makes the product a
            // Long; 2,678,400,000 ms would overflow Int.
            setLastModified(System.currentTimeMillis() - 31 * 24 * 3600 * 1000L)
        }
        // Keeps the current modification time, so the clean-up must leave it alone.
        val recent = File(LogFolder.getNmeaFolder(context), "ROVER_2026.12.16_10.00.00.nmea").apply { writeText("\$GPGGA\n") }

        val logger = QualityTestFileLogger(context, "rover")
        // Enabling the logger schedules the clean-up; the logged JSON gives the quality-test
        // folder the file used below.
        logger.enableLogger()
        logger.logQualityTestJSON("{\"fix\":\"RTK\"}")
        logger.disableLogger()
        // Deletion happens on WorkManager's threads, so only polling can observe it.
        waitFor("the month-old log is removed") { !monthOld.exists() }
        assertTrue(recent.exists())

        // single() fails if the logger wrote no file or more than one.
        val log = LogFolder.getQualityTestFolder(context).listFiles()!!.single()
        // Read now because a successful upload deletes the local file.
        val bytes = log.readBytes()
        // the retry waits for a working network
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        // Gives the active network a fresh capability set that holds only VALIDATED.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) })
        // The tag reappears as a segment of the storage path checked below.
        RetryFileSenderWorker.enqueueRetryForFile(context, log, "field-7")
        val workManager = WorkManager.getInstance(context)
        // The worker is looked up by a tag equal to its class name; singleOrNull keeps the wait
        // going while there are zero or several entries.
        waitFor("the retry worker finishes") {
            workManager.getWorkInfosByTag(RetryFileSenderWorker::class.java.name).get()
                .singleOrNull()?.state?.isFinished == true
        }

        assertEquals(WorkInfo.State.SUCCEEDED,
            workManager.getWorkInfosByTag(RetryFileSenderWorker::class.java.name).get().single().state)
        assertFalse(log.exists())
        // <package's last part><log folder>/<name without its 19-character time>/<tag>/<file name>
        val stored = File(context.cacheDir, "stored.json")
        // getFile returns a task that completes asynchronously, hence the wait that follows.
        val download = FirebaseStorage.getInstance().reference
            .child("lanvilinQualityTest/ROVER_/field-7/${log.name}").getFile(stored)
        waitFor("the stored log is read back") { download.isComplete }
        assertTrue(download.isSuccessful)
        assertArrayEquals(bytes, stored.readBytes())
    }
}
