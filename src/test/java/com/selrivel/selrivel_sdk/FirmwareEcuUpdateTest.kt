package com.selrivel.selrivel_sdk

import android.app.Application
import com.selrivel.model.DeviceType
import com.selrivel.selrivel_sdk.data.repository.FirmwareEcuRepository
import com.selrivel.selrivel_sdk.data.repository.factory.RepositoryFactory
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The steering controller's firmware update against a controller stand-in on this machine (port
 * 8888): the image goes up as a multipart file, the controller's status says the flashing
 * succeeded, and the firmware info read back carries the new version.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FirmwareEcuUpdateTest {

    private val requests = CopyOnWriteArrayList<String>()

    @Test
    fun uploadedImageIsFlashedAndTheNewVersionReadBack() = runBlocking {
        val controller = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 8888), 0)
        controller.createContext("/") { exchange ->
            requests.add("${exchange.requestMethod} ${exchange.requestURI} " +
                    exchange.requestBody.readBytes().toString(Charsets.ISO_8859_1))
            val body = if (exchange.requestURI.path == "/status")
                "{\"status\":1,\"compile_time\":\"10:00:00\",\"compile_date\":\"Dec 17 2026\"," +
                        "\"fw_version\":\"v1.5.0+REL\",\"partition_name\":\"ota_1\"}" else "ok"
            // The length is taken from the String, which equals the byte count only because both
            // bodies are ASCII.
            exchange.sendResponseHeaders(200, body.length.toLong())
            exchange.responseBody.use { it.write(body.toByteArray()) }
        }
        controller.start()
        try {
            // Four arbitrary bytes, later searched for verbatim in the multipart body.
            val image = File.createTempFile("asb", ".bin").apply { writeBytes(byteArrayOf(0xE9.toByte(), 1, 2, 3)) }
            val repository = RepositoryFactory.create<FirmwareEcuRepository>("127.0.0.1", DeviceType.POWERSTEER)

            val firmware = repository.updateFirmware(image).getOrThrow()

            // The status reports "v1.5.0+REL" and the parsed versionCode is "1.5.0", without the
            // leading v and the +REL suffix.
            assertEquals("1.5.0", firmware.version.versionCode)
            assertEquals("ota_1", firmware.partitionName)
            assertTrue(requests[0], requests[0].startsWith("POST /update ") &&
                    requests[0].contains("name=\"firmware_asb_ecu_file\"; filename=\"${image.name}\"") &&
                    requests[0].contains(String(byteArrayOf(0xE9.toByte(), 1, 2, 3), Charsets.ISO_8859_1)))
            // After the upload come exactly two POSTs to /status, both with an empty body.
            assertEquals(listOf("POST /status ", "POST /status "), requests.drop(1))
        } finally {
            controller.stop(0)
        }
    }
}
