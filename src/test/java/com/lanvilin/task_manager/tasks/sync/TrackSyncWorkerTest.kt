package com.lanvilin.task_manager.tasks.sync

import android.app.Application
import androidx.work.Configuration
import androidx.work.NetworkType
import androidx.work.WorkInfo
import androidx.work.WorkManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

/**
 * The track sync as the startup screen queues it: one unique run that waits for a network, however
 * often the app starts.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TrackSyncWorkerTest {

    @Test
    fun startingTwiceQueuesOneRunWaitingForTheNetwork() {
        val context = RuntimeEnvironment.getApplication()
        // The plain test application has no Configuration.Provider; another test may already
        // have started WorkManager through the app's own one.
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(context, Configuration.Builder().build())
        }

        TrackSyncWorker.scheduleWorker(context)
        TrackSyncWorker.scheduleWorker(context)

        val runs = WorkManager.getInstance(context)
            .getWorkInfosForUniqueWork("TrackSyncWorker:one-time")
            .get(10, TimeUnit.SECONDS)
        assertEquals(1, runs.size)
        assertEquals(WorkInfo.State.ENQUEUED, runs[0].state)
        assertEquals(NetworkType.CONNECTED, runs[0].constraints.requiredNetworkType)
    }
}
