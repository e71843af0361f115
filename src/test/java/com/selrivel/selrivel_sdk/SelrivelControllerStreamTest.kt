/*
 * Each test binds a loopback ServerSocket on 5555 and serves it on a daemon thread. It starts
 * waiting for the first positionFlow event before calling connect, so the collector is already in
 * place when the link comes up. The device thread writes what it reads into seen, and the tests
 * compare that list with what the controller must have sent. Each test disconnects and waits for
 * DISCONNECTED inside the use block, so the controller leaves the link before the server socket is
 * closed.
 */
package com.selrivel.selrivel_sdk

import android.app.Application
import com.selrivel.model.DeviceType
import com.selrivel.selrivel_sdk.engine.ConnectionState
import java.io.DataInputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.nio.charset.StandardCharsets.US_ASCII
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The controller's NMEA engine against a device stand-in on this machine (port 5555): the hello
 * names the client, the device's JSON answer turns the heartbeat on ("HB", little-endian counter,
 * "."), and the GGA and RMC the device then streams come out of the position flow.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SelrivelControllerStreamTest {

    private val seen = CopyOnWriteArrayList<String>()

    @Test
    fun helloHeartbeatAndPositionStream(): Unit = runBlocking {
        ServerSocket(5555, 1, InetAddress.getLoopbackAddress()).use { device ->
            thread(isDaemon = true) { serve(device) }
            val controller = SelrivelController("127.0.0.1", "PS0001", DeviceType.POWERSTEER, "tablet")
            // UNDISPATCHED runs the block on this thread up to its first suspension, so first() is
            // already collecting when connect() is called.
            val position = async(Dispatchers.IO, start = CoroutineStart.UNDISPATCHED) { controller.positionFlow.first() }

            controller.connect()
            val event = withTimeout(10_000) { position.await() }

            assertEquals(ConnectionState.CONNECTED, controller.state.value)
            // Each beat is seven bytes: two letters, a four-byte counter printed here byte by
            // byte, and a final character; counter 1 little-endian is 01 00 00 00, hence
            // "01000000".
            assertEquals(listOf("User-Agent: tablet", "HB 00000000 .", "HB 01000000 ."), seen.take(3))
            // GGA gives 4807.038 N, that is 48° plus 7.038/60 = 48.1173, and 01131.000 E, 11° plus
            // 31/60 ≈ 11.5166667; its satellite field 08 gives 8.
            assertEquals(48.1173, event.position.latitude, 1e-6)
            assertEquals(11.5166667, event.position.longitude, 1e-6)
            assertEquals(8, event.satelliteCount)
            // RMC gives 22.4 knots; times 1.852 this is 41.4848, the speed in km/h.
            assertEquals(22.4 * 1.852, event.speed, 1e-9)
            controller.disconnect()
            withTimeout(5_000) { controller.state.first { it == ConnectionState.DISCONNECTED } }
        }
    }

    @Test
    fun linkThatFallsSilentIsConnectedAgain(): Unit = runBlocking {
        ServerSocket(5555, 1, InetAddress.getLoopbackAddress()).use { device ->
            thread(isDaemon = true) { serveSilentThenStreaming(device) }
            val controller = SelrivelController("127.0.0.1", "PS0001", DeviceType.POWERSTEER, "tablet")
            val position = async(Dispatchers.IO, start = CoroutineStart.UNDISPATCHED) { controller.positionFlow.first() }

            controller.connect()
            // The first link goes quiet after the hello answer: its read times out after 3 s and
            // the controller connects again 2 s later, to a link that streams.
            val event = withTimeout(15_000) { position.await() }

            assertEquals(ConnectionState.CONNECTED, controller.state.value)
            // This server records only the hellos, so seen holding two of them shows that the
            // controller opened a second connection.
            assertEquals(listOf("User-Agent: tablet", "User-Agent: tablet"), seen.toList())
            assertEquals(48.1173, event.position.latitude, 1e-6)
            controller.disconnect()
            withTimeout(5_000) { controller.state.first { it == ConnectionState.DISCONNECTED } }
        }
    }

    /**
     * The first socket gets its hello answer and then nothing; it stays open while the thread
     * blocks in the second accept, so the controller's read on it can only time out.
     */
    private fun serveSilentThenStreaming(server: ServerSocket) = runCatching {
        server.accept().use { silent ->
            answerHello(silent)
            server.accept().use { socket ->
                answerHello(socket)
                val input = DataInputStream(socket.getInputStream())
                // The two seven-byte heartbeats are read and dropped before the sentences go out.
                repeat(2) { input.readFully(ByteArray(7)) }
                socket.getOutputStream().apply { write(("$GGA\r\n$RMC\r\n").toByteArray(US_ASCII)); flush() }
                // Blocks until the controller sends more or closes, holding the socket open; when
                // the test ends, runCatching absorbs any error thrown here or in accept.
                input.read()
            }
        }
    }

    private fun answerHello(socket: Socket) {
        // Exactly as many bytes as the expected hello are read, so a longer hello would leave its
        // tail unread and a different one fails the assertion.
        seen.add(String(ByteArray("User-Agent: tablet".length).also { DataInputStream(socket.getInputStream()).readFully(it) }, US_ASCII))
        socket.getOutputStream().apply {
            write("{\"device_id\":\"ps0001\",\"version\":{\"nmea\":\"2.1\"}}\n".toByteArray(US_ASCII))
            flush()
        }
    }

    private fun serve(server: ServerSocket) = runCatching {
        server.accept().use { socket ->
            val input = DataInputStream(socket.getInputStream())
            val out = socket.getOutputStream()
            seen.add(String(ByteArray("User-Agent: tablet".length).also { input.readFully(it) }, US_ASCII))
            out.write("{\"device_id\":\"ps0001\",\"version\":{\"nmea\":\"2.1\"}}\n".toByteArray(US_ASCII))
            out.flush()
            repeat(2) {
                val beat = ByteArray(7).also { input.readFully(it) }
                seen.add(String(beat, 0, 2, US_ASCII) + " " +
                        beat.copyOfRange(2, 6).joinToString("") { "%02x".format(it) } + " " + beat[6].toInt().toChar())
            }
            out.write(("$GGA\r\n$RMC\r\n").toByteArray(US_ASCII))
            out.flush()
            input.read()
        }
    }

    companion object {
        private const val GGA = "\$GPGGA,123519,4807.038,N,01131.000,E,4,08,0.9,545.4,M,46.9,M,1.0,0000*6D"
        private const val RMC = "\$GPRMC,123519,A,4807.038,N,01131.000,E,022.4,084.4,230394,003.1,W,R*14"
    }
}
