package com.selrivel.selrivel_sdk

import android.app.Application
import com.selrivel.model.ActuatorType
import com.selrivel.model.DeviceType
import com.selrivel.model.VersionRest
import com.selrivel.selrivel_sdk.data.scanner.udp.UdpBroadcastScanner
import com.sun.net.httpserver.HttpServer
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The device scanner against device stand-ins on this machine: devices answering the UDP
 * handshake (port 3334) come out once each, without other types or the company's NTRIP bases;
 * a device asked by address over HTTP (port 8888) falls back to the receiver's config path.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SelrivelScannerTest {

    private val handshakes = CopyOnWriteArrayList<String>()

    @Test
    fun udpHandshakeFindsEachSteeringDeviceOnce() = runBlocking {
        DatagramSocket(3334, InetAddress.getLoopbackAddress()).use { devices ->
            thread(isDaemon = true) { answerHandshakes(devices) }
            val scanner = SelrivelScanner(arrayOf(DeviceType.POWERSTEER))
            scanner.addAdditionalScanner(UdpBroadcastScanner("127.0.0.1"), useThisOnly = true)

            // take(2) collects two emitted lists, and each must hold only PS0001: the other two
            // replies are left out and the device appears once.
            val lists = withTimeout(10_000) { scanner.startScanFlow(timeout = 0).take(2).toList() }
            scanner.stopScan()

            assertEquals("May the SelriVel be with you!", handshakes[0])

            for (found in lists) {
                // The reply's "ps0001" comes out as "PS0001", "v1.4.12+REL" as versionCode
                // "1.4.12", and act_type 1 as KY_SDU.
                assertEquals(listOf("PS0001"), found.map { it.deviceId })
                assertEquals(ActuatorType.KY_SDU, found[0].actuatorType)
                assertEquals("1.4.12", found[0].apiVersion.firmware.versionCode)
            }
        }
    }

    @Test
    fun aScanLeftWithoutStopScanLetsTheNextScanFindDevices() = runBlocking {
        DatagramSocket(3334, InetAddress.getLoopbackAddress()).use { devices ->
            thread(isDaemon = true) { answerHandshakes(devices) }
            val scanner = UdpBroadcastScanner("127.0.0.1")

            // The collector leaves after the first device, without calling stopScan.
            withTimeout(10_000) { scanner.startScan().first { it.deviceId == "PS0001" } }
            // The second scan on the same scanner must still find the device after the first
            // collector left without stopScan.
            delay(1_500)
            val found = withTimeout(10_000) { scanner.startScan().first { it.deviceId == "PS0001" } }
            scanner.stopScan()

            assertEquals(DeviceType.POWERSTEER, found.type)
        }
    }

    @Test
    fun scanByIpFallsBackToTheConfigPath() = runBlocking {
        val paths = CopyOnWriteArrayList<String>()
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 8888), 0)
        server.createContext("/") { exchange ->
            paths.add(exchange.requestURI.toString())
            val body = if (exchange.requestURI.path == "/api/v1.0/config")
                "{\"device_id\":\"ro0002\",\"device_mode\":0,\"version\":{\"rest\":\"v2.0\"},\"extra\":1}".toByteArray()
            else ByteArray(0)
            // In HttpServer a response length of -1 means no body follows, so the 404 is sent bare
            // and only a 200 writes its bytes.
            exchange.sendResponseHeaders(if (body.isEmpty()) 404 else 200, if (body.isEmpty()) -1 else body.size.toLong())
            if (body.isNotEmpty()) exchange.responseBody.use { it.write(body) }
            exchange.close()
        }
        server.start()
        try {
            // The server answers only the config path, so the device comes from that fallback:
            // "ro0002" becomes "RO0002", "v2.0" becomes V2_0, and the unknown extra field does not
            // stop parsing.
            val device = SelrivelScanner(arrayOf(DeviceType.ROVER)).scanDeviceByIp("127.0.0.1").getOrThrow()
            assertEquals("RO0002", device.deviceId)
            assertEquals(DeviceType.ROVER, device.type)
            assertEquals(VersionRest.V2_0, device.apiVersion.rest)
            // The device path is tried first and gets 404; the scanner then goes to the config
            // path with the query device_id&device_mode.
            assertEquals(listOf("/api/device", "/api/v1.0/config?device_id&device_mode"), paths)

            // The same server answers with a ROVER device, which a scanner filtered to POWERSTEER
            // turns into a failure with this message.
            val filtered = SelrivelScanner(arrayOf(DeviceType.POWERSTEER)).scanDeviceByIp("127.0.0.1")
            assertEquals("Prohibited or filtered device", filtered.exceptionOrNull()?.message)
        } finally {
            server.stop(0)
        }
    }

    /**
     * Loops until use closes the socket at the end of the test; receive then throws and
     * runCatching ends the thread quietly.
     */
    private fun answerHandshakes(socket: DatagramSocket) = runCatching {
        val packet = DatagramPacket(ByteArray(128), 128)
        while (true) {
            socket.receive(packet)
            handshakes.add(String(packet.data, 0, packet.length))
            for (answer in listOf(
                "{\"device_id\":\"rv0009\",\"device_mode\":0}",
                "{\"device_id\":\"42c20000\",\"device_mode\":2}",
                "{\"device_id\":\"ps0001\",\"device_mode\":2,\"version\":{\"fw\":\"v1.4.12+REL\"},\"act_type\":1}",
            )) {
                // answer.length is the byte count only because every reply is ASCII; each reply
                // goes back to the handshake's sender address.
                socket.send(DatagramPacket(answer.toByteArray(), answer.length, packet.socketAddress))
            }
        }
    }
}
