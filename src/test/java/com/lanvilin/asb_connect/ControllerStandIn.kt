package com.lanvilin.asb_connect

import com.alvorix.lanvilin.db.helper.entities.OrganizationDBHelper
import com.alvorix.lanvilin.objects.response.OrganizationEntity
import com.lanvilin.domain.entity.Endpoint
import com.lanvilin.domain.entity.device.ConnectionType
import com.lanvilin.domain.entity.device.ControllerEntity
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.selrivel.model.ActuatorType
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import kotlin.concurrent.thread
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Stands in for an autosteer controller on this machine, as the app's SDK (SelrivelClient and the
 * Asb*Api interfaces) reaches it: REST on port 8888 under api/v1.0/. A GET of `<module>/config?k1&k2`
 * answers those keys from the device's settings; a PUT of `config` with `{"<module>": {...}}`
 * stores the keys and echoes the body; a POST of `status` (at the root) answers the ECU firmware's
 * status from the settings named in [FIRMWARE]. A request to read or apply the motor settings (read_cfg,
 * apply_cfg) is carried out at once (state 2, done). A key in [commands] is a command, not a setting:
 * the device answers it with what the function gives and stores nothing. Its live stream (NMEA,
 * port 5555) sends [sentences] over and over to whoever connects.
 */
class ControllerStandIn(
    initial: Map<String, Any>,
    private val commands: Map<String, (JsonElement) -> JsonElement> = emptyMap(),
    private val sentences: List<String> = listOf(FIX),
) : AutoCloseable {

    val settings = ConcurrentHashMap<String, JsonElement>(initial.mapValues { it.value.toJson() })
    val writes = CopyOnWriteArrayList<JsonObject>()

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 8888), 0).apply {
        createContext("/api/v1.0/") { exchange ->
            val answer = if (exchange.requestMethod == "PUT") {
                val body = exchange.requestBody.readBytes().decodeToString()
                val written = Json.parseToJsonElement(body).jsonObject
                writes.add(written)
                written.values.forEach { module ->
                    module.jsonObject.forEach { (key, value) ->
                        if (key !in commands) settings[key] = if (key.endsWith("_cfg")) JsonPrimitive(2) else value
                    }
                }
                JsonObject(written.mapValues { (_, module) ->
                    JsonObject(module.jsonObject.mapValues { (key, value) -> commands[key]?.invoke(value) ?: value })
                }).toString()
            } else {
                val keys = exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }
                JsonObject(keys.mapNotNull { key -> settings[key]?.let { key to it } }.toMap()).toString()
            }
            exchange.answer(answer)
        }
        // The firmware client asks the ECU's firmware status at the root (POST status).
        createContext("/status") { exchange ->
            exchange.answer(JsonObject(FIRMWARE.mapNotNull { key -> settings[key]?.let { key to it } }.toMap()).toString())
        }
        start()
    }

    private val stream = ServerSocket(5555, 5, InetAddress.getLoopbackAddress()).also { socket ->
        thread(isDaemon = true) {
            while (!socket.isClosed) runCatching {
                val client = socket.accept()
                thread(isDaemon = true) {
                    runCatching {
                        client.use { while (true) sentences.forEach { client.getOutputStream().write("$it\r\n".toByteArray()); Thread.sleep(200) } }
                    }
                }
            }
        }
    }

    companion object {
        /** A fixed RTK position. */
        const val FIX = "\$GPGGA,120000.00,5027.0000,N,03031.2000,E,4,12,0.8,150.0,M,0.0,M,1.0,0000*79"

        /** The fields of the ECU's firmware status, kept among the device's settings. */
        val FIRMWARE = listOf("status", "compile_time", "compile_date", "fw_version", "partition_name")
    }

    private fun HttpExchange.answer(text: String) {
        val bytes = text.toByteArray()
        responseHeaders.add("Content-Type", "application/json")
        sendResponseHeaders(200, bytes.size.toLong())
        responseBody.use { it.write(bytes) }
    }

    override fun close() {
        server.stop(0)
        stream.close()
    }

    private fun Any.toJson(): JsonElement = when (this) {
        is JsonElement -> this
        is Number -> JsonPrimitive(this)
        is Boolean -> JsonPrimitive(this)
        else -> JsonPrimitive(toString())
    }
}

/**
 * Saves a Wi-Fi controller on this machine as the connection flow saves a found one (made the active
 * device); [active] false leaves it saved but no longer the one the app connects to.
 */
fun saveController(serialNumber: String = "PS0001", active: Boolean = true): DeviceEntity.Receiver.SelriVelReceiver {
    farmOrganization()
    val device = DeviceEntity.Receiver.SelriVelReceiver(
        isActiveDevice = true,
        controllerEntity = ControllerEntity(
            serialNumber = serialNumber,
            endpoint = Endpoint("127.0.0.1"),
            providerType = EquipmentProviderType.ASB,
            connectionType = ConnectionType.WIFI,
            actuatorType = ActuatorType.SDU,
        )
    )
    val devices = GlobalContext.get().get<SelrivelDevicesRepository>()
    runBlocking {
        devices.upsert(device).getOrThrow()
        if (!active) devices.reset()
    }
    return device
}

/** The signed-in user's farm: the main organization that the first sync stores and equipment is saved under. */
fun farmOrganization() {
    val resolver = RuntimeEnvironment.getApplication().contentResolver
    if (OrganizationDBHelper.getMainOrganization(resolver) == null) {
        OrganizationDBHelper.saveOrganization(resolver, OrganizationEntity(1, "Farm", "", true, true, true))
    }
}
