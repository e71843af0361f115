/*
 * Serves as a GPS receiver for tests: a daemon thread accepts one TCP client on a free loopback
 * port and writes a GGA and an RMC sentence for each simulated second, every 100 ms of real time.
 * It counts the pairs in sent, which the test thread polls. startedService hands a test the start
 * intent Robolectric recorded, so the service can be created with it.
 */
package com.lanvilin.gps_guidance

import com.google.android.gms.maps.model.LatLng
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.Closeable
import java.net.InetAddress
import java.net.ServerSocket
import java.util.Locale

/** The next service the app started under [name]: Robolectric records starts, the test creates the service. */
fun startedService(name: String): android.content.Intent {
    val app = shadowOf(RuntimeEnvironment.getApplication())
    while (true) {
        // Each call consumes a queued start, so starts for other services are dropped on the way,
        // and an empty queue fails the test.
        val next = app.nextStartedService ?: throw AssertionError("$name was not started")
        if (next.component?.className == name) return next
    }
}

/** A GPS receiver on this machine: sends GGA and RMC at [position] of each second, by default driving north at about 2 m a second. */
class NmeaDevice(private val position: (second: Int) -> LatLng = { LatLng(48.0 + it * 0.00002, 11.0) }) : Closeable {
    private val server = ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))
    val port = server.localPort
    @Volatile var sent = 0
    private val thread = Thread {
        try {
            server.accept().use { socket ->
                val out = socket.getOutputStream()
                var second = 0
                while (!server.isClosed) {
                    // The simulated clock starts at 08:00:00; for example, second 3661 gives
                    // "090101.00".
                    val time = String.format(Locale.US, "%02d%02d%02d.00", 8 + second / 3600, second / 60 % 60, second % 60)
                    val (lat, lon) = position(second).let { it.latitude to it.longitude }
                    // Degrees then decimal minutes: a latitude of 48.00002 gives "4800.0012", and
                    // a longitude of 11.0 gives "01100.0000".
                    val latText = String.format(Locale.US, "%02d%07.4f", lat.toInt(), (lat - lat.toInt()) * 60)
                    val lonText = String.format(Locale.US, "%03d%07.4f", lon.toInt(), (lon - lon.toInt()) * 60)
                    out.write((sentence("GPGGA,$time,$latText,N,$lonText,E,4,12,0.8,300.0,M,47.0,M,1.0,0000") +
                        sentence("GPRMC,$time,A,$latText,N,$lonText,E,4.0,0.0,171226,,,R")).toByteArray())
                    out.flush()
                    sent++
                    second++
                    Thread.sleep(100)
                }
            }
        } catch (e: Exception) {
            // closed
        }
    }.apply { isDaemon = true; start() }

    private fun sentence(body: String): String {
        var sum = 0
        // This is the NMEA checksum: the XOR of every character between $ and *, written as two
        // hex digits.
        for (c in body) sum = sum xor c.code
        return String.format(Locale.US, "$%s*%02X\r\n", body, sum)
    }

    // Closing the server ends the send loop; if no client connected yet, accept throws and the
    // catch ends the thread.
    override fun close() = server.close()
}
