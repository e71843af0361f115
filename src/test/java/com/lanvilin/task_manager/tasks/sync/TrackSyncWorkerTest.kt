/*
 * Checks TrackSyncWorker's scheduling and upload under Robolectric's WorkManager and connectivity
 * shadows. After sign-in and sync, two tracks are inserted, the worker is scheduled twice and its
 * unique work is read back; then the network is given a validated capability so the queued run can
 * go. Each of two rounds waits for the run to succeed and sends documents on a separate thread;
 * the stub server's TRACK documents and the tracks' stored uris are checked at the end.
 */
package com.lanvilin.task_manager.tasks.sync

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.work.NetworkType
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.alvorix.lanvilin.db.entity.TrackEntity
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.spatial.SpatialUtils
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSender
import com.lanvilin.testing.MainLooper
import com.lanvilin.testing.setDeviceId
import com.lanvilin.testing.signInAndSync
import com.vividsolutions.jts.geom.Coordinate
import kotlin.concurrent.thread
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import server.StubServer

/**
 * The track sync as the startup screen queues it: one unique run that waits for a network, however
 * often the app starts; each run sends the local tracks not yet on the server, with their line, once.
 */
@RunWith(RobolectricTestRunner::class)
class TrackSyncWorkerTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun twoStartsQueueOneRunAndEachLocalTrackIsSentOnceWithItsLine() {
        val app = RuntimeEnvironment.getApplication()
        StubServer.shared().addUser("tracks@example.com", "tracks")
        setDeviceId("tablet-t")
        signInAndSync("tracks@example.com", "tracks")
        val ids = listOf(30.0, 30.1).map { lon ->
            DBHelper.TRACK_DB_HELPER.insert(app.contentResolver, TrackEntity().apply {
                name = "Track $lon"
                track = SpatialUtils.newLineString(arrayOf(Coordinate(lon, 50.0), Coordinate(lon + 0.01, 50.0)))
            })
        }

        TrackSyncWorker.scheduleWorker(app)
        TrackSyncWorker.scheduleWorker(app)
        // Reads the unique work by name; get() blocks until the query's future completes.
        val runs = { WorkManager.getInstance(app).getWorkInfosForUniqueWork("TrackSyncWorker:one-time").get() }
        // Scheduling twice must leave one run under the name, not two.
        assertEquals(1, runs().size)
        // With no validated network yet, the run is still waiting, and its constraint asks for a
        // connected network.
        assertEquals(WorkInfo.State.ENQUEUED, runs()[0].state)
        assertEquals(NetworkType.CONNECTED, runs()[0].constraints.requiredNetworkType)

        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // Gives the active network the VALIDATED capability so the run's network constraint can be
        // met.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) })
        // Round 0 waits for the first run; round 1 schedules again after that run succeeded, and
        // single() then requires one run under the name.
        repeat(2) {
            if (it == 1) TrackSyncWorker.scheduleWorker(app)
            assertTrue(MainLooper.runUntil { runs().single().state == WorkInfo.State.SUCCEEDED })
            // join() makes each send finish before the next round starts.
            thread { DocumentSender().sendDocuments(app) }.join()
        }

        val sent = StubServer.shared().documents("tracks@example.com", "TRACK")
        // Two rounds over two tracks must give exactly two documents, so a track already sent is
        // not sent again.
        assertEquals(sent.toString(), 2, sent.size)
        assertTrue(sent.toString(), sent.all { it.contains("LineString") })
        // Each track's uri, read back by its id, must be set after the sends.
        assertTrue(ids.all { !DBHelper.TRACK_DB_HELPER.getEntity(app.contentResolver, it).uri.isNullOrEmpty() })
    }
}
