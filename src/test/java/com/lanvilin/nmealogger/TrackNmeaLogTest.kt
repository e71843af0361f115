/*
 * Runs a whole recording session under Robolectric with a loopback socket as the GPS device, which
 * streams a GGA and an RMC sentence roughly every 100 ms. The test thread and the feeder thread
 * share only the sent counter, which the test uses to pace each phase: first a fix, then sentences
 * with the implement lowered, then the save once the socket is closed. Afterwards the test reads
 * the zipped NMEA attachment and the task's actual parameter values straight from the content
 * provider.
 */
package com.lanvilin.nmealogger

import android.content.ContentValues
import com.alvorix.lanvilin.ExternalDataManager
import com.alvorix.lanvilin.db.helper.TABLES
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider
import com.alvorix.lanvilin.location.LocationService
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.lanvilin.gps_guidance.recorder.TrackRecorderService
import com.lanvilin.testing.MainLooper
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger
import java.util.zip.ZipFile

/**
 * While a track is recorded, the recorder's logger writes every sentence the GPS device sends to the
 * track's NMEA log; saving the track stores that log, zipped, as the track's NMEA attachment, and adds
 * the track's area to the worked area of its task.
 */
@RunWith(RobolectricTestRunner::class)
class TrackNmeaLogTest {

    @After
    fun stopKoin() = GlobalContext.stopKoin()

    @Test
    fun aSavedTrackStoresItsNmeaLogAndItsTasksWorkedArea() {
        val app = RuntimeEnvironment.getApplication()
        // Port 0 picks any free port, the backlog is 1, and only loopback is bound; the feeder
        // accepts one connection.
        val server = ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))
        val sent = AtomicInteger()
        // A daemon thread cannot keep the JVM alive if accept never returns.
        Thread {
            try {
                server.accept().use { socket ->
                    var second = 0
                    while (!server.isClosed) {
                        // One counter drives both fields; second 75 gives time 080115.00 and
                        // latitude 4800.0900 (12 × 75 = 900), so the track keeps moving north.
                        val time = String.format(Locale.US, "08%02d%02d.00", second / 60 % 60, second % 60)
                        val lat = String.format(Locale.US, "4800.%04d", 12 * second++)
                        socket.getOutputStream().write((sentence("GPGGA,$time,$lat,N,01100.0000,E,4,12,0.8,300.0,M,47.0,M,1.0,0000") +
                            sentence("GPRMC,$time,A,$lat,N,01100.0000,E,4.0,0.0,171226,,,R")).toByteArray())
                        // Counted after each pair is written, so the test thread can pace itself
                        // on it.
                        sent.incrementAndGet()
                        Thread.sleep(100)
                    }
                }
            } catch (e: Exception) {
                // closed
            }
        }.apply { isDaemon = true; start() }
        // The address and port must be set before the services start, so that the device
        // connection reaches this socket.
        lanviLinSettings.setPref("wifi_device_ip", "127.0.0.1")
        lanviLinSettings.setPref("wifi_device_port", server.localPort.toString())
        lanviLinSettings.setProviderType(LocationProvider.ProviderType.DEMO)
        app.contentResolver.insert(TABLES.ENTITY_TYPES.uri, ContentValues().apply {
            put("entity_type_code", "FIELD_OPERATION")
            put("entity_type_name", "Other")
            put("entity_type_color", "#808080")
        })

        // Robolectric queues started services instead of running them, so each service is built
        // below from the intent the app queued.
        TrackRecorderService.startNewTrackRecording(app, 12.0, -1L, -1L, -1L, -1L, -1L, -1L, 0.0, 0.0,
            false, "Demo", false, false, null, Pair("", emptyList<Int>()), -1, -1)
        // started() drops queue entries as it searches, so these lookups must follow the order in
        // which the app started the services.
        val recorder = Robolectric.buildService(TrackRecorderService::class.java, started(TrackRecorderService::class.java.name))
            .create().startCommand(0, 1)
        val locations = Robolectric.buildService(LocationService::class.java, started(LocationService::class.java.name))
            .create().startCommand(0, 1)
        // Waits for more than 10 pairs and a known location, so recording begins from a real fix.
        assertTrue("no fix", MainLooper.runUntil(20) { sent.get() > 10 && LocationService.getLastKnownLocation() != null })
        // the driver lowers the implement on the map screen, as its implement button sends it
        DataHub.receiveCurrentImplementStatus(true)
        // Thirty more pairs, about 3 s at 100 ms each, are recorded with the implement down, which
        // gives the track an area.
        val lowered = sent.get()
        assertTrue(MainLooper.runUntil(20) { sent.get() > lowered + 30 })
        // the device goes quiet before the save: a fix delivered while the recorder stops on its own
        // thread reaches its shut-down worker
        server.close()
        DataHub.receiveSaveTrack("Logged pass")
        var name: String? = null
        // The name is captured inside the poll and used once a row of type NMEA appears.
        assertTrue("no NMEA attachment", MainLooper.runUntil(20) {
            name = app.contentResolver.query(TABLES.DOCUMENT_ATTACHMENTS.uri, arrayOf("name"), "type = ?", arrayOf("NMEA"), null)!!
                .use { if (it.moveToFirst()) it.getString(0) else null }
            name != null
        })
        val log = File(ExternalDataManager.ATTACHMENTS_FOLDER_PATH, name!!)
        // Only the archive's first entry is read.
        val text = ZipFile(log).use { zip -> zip.getInputStream(zip.entries().nextElement()).bufferedReader().readText() }
        // The message shows the first 300 characters on failure; "08" matches the hour in every
        // time the feeder writes.
        assertTrue(text.take(300), text.contains("\$GPGGA,08") && text.contains("\$GPRMC,08"))
        // the task the track was recorded under has the track's area as its worked area
        val worked = app.contentResolver.query(TABLES.TASK_OPERATION_PARAMETER_VALUE.uri, arrayOf("task_operation_parameter_value_actual"), null, null, null)!!
            .use { c -> generateSequence { if (c.moveToNext()) c.getDouble(0) else null }.toList() }
        assertTrue("worked area $worked", worked.any { it > 0 })
        recorder.destroy()
        locations.destroy()
    }

    private fun started(name: String): android.content.Intent {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        while (true) {
            // An empty queue ends the search with an AssertionError naming the service.
            val next = app.nextStartedService ?: throw AssertionError("$name was not started")
            if (next.component?.className == name) return next
        }
    }

    /**
     * NMEA checksum: the XOR of every character of the body, written as two uppercase hex digits;
     * for example, body "A" gives "$A*41\r\n".
     */
    private fun sentence(body: String): String {
        var sum = 0
        for (c in body) sum = sum xor c.code
        return String.format(Locale.US, "$%s*%02X\r\n", body, sum)
    }
}
