/*
 * Keeps a stream-connected device link alive with a periodic heartbeat, but only after a handshake
 * succeeds. start first writes a "User-Agent" hello to the output stream. It then waits up to
 * ANSWER_TIMEOUT for one JSON line describing the device. Only if that line parses does it launch
 * a loop on an IO scope that sends a 7-byte frame every HEARTBEAT_PERIOD. stop clears isRunning,
 * which the loop checks before and after each delay. One reused buffer carries each frame, with
 * the counter patched in before every write.
 */
package com.selrivel.selrivel_sdk.heartbeat

import com.selrivel.selrivel_sdk.heartbeat.dto.DeviceDto
import com.selrivel.selrivel_sdk.utils.toHex

import java.io.DataInputStream
import java.io.InputStream
import java.io.OutputStream
import java.nio.charset.StandardCharsets
import java.util.logging.Logger

import net.sf.lorvorio.nmea.io.LineInputStream

import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json

@OptIn(ExperimentalStdlibApi::class)
internal class Heartbeat(
    private val inputStream: InputStream,
    private val outputStream: OutputStream,
    private val clientInfo: String
) {
    companion object {
        private const val NUMBER_OF_BYTES = 7
        private const val TAG = "HeartBeat"
        private val LOGGER = Logger.getLogger(TAG)
        private val ANSWER_TIMEOUT = 1.toDuration(DurationUnit.SECONDS)
        internal val HEARTBEAT_PERIOD = 1.toDuration(DurationUnit.SECONDS)
        private val CHARSET = StandardCharsets.UTF_8
    }

    /**
     * Incremented after every send attempt, failed or not, so frame numbers keep advancing across
     * write errors; past Int.MAX_VALUE it wraps negative and the frame carries its
     * two's-complement bytes.
     */
    private var counter = 0
    internal var isRunning = false
    private val supervisorJob = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.IO + supervisorJob)

    // Layout: "HB" header, 4-byte counter (bytes 2..5), "." trailer
    private val heartbeatMessage = run {
        // Bytes 2..5 start as zero and are overwritten by beat on every call, so this one array is
        // mutated and resent rather than rebuilt.
        val array = ByteArray(NUMBER_OF_BYTES)
        val header = "HB".toByteArray(charset = CHARSET)
        val trailer = ".".toByteArray(charset = CHARSET)
        header.forEachIndexed { index, byte ->
            array[index] = byte
        }
        trailer.forEach {
            // Each trailer byte lands on index 6, the last slot; the one-byte "." fills it
            // exactly.
            array[6] = it
        }
        return@run array
    }

    suspend fun start() {
        // The handshake suspends the caller for up to ANSWER_TIMEOUT; on failure isRunning stays
        // false and no loop is launched.
        if (isSupportHeartbeat()) {
            isRunning = true
            LOGGER.info("start heartbeat")
            scope.launch {
                while (isRunning) {
                    delay(HEARTBEAT_PERIOD)
                    // Rechecked after the delay so a stop during the wait sends no further frame.
                    if (isRunning) beat()
                }
            }
        }
    }

    fun stop() {
        isRunning = false
        LOGGER.info("stop heartbeat")
    }

    private suspend fun isSupportHeartbeat(): Boolean {
        val hello = "User-Agent: $clientInfo"
        val byteArray = hello
            .toByteArray(charset = CHARSET)
        try {
            // A failed hello write is only logged; the answer is still awaited and alone decides
            // support.
            outputStream.write(byteArray)
            outputStream.flush()
            LOGGER.info("send hello: \"$hello\", bytes: ${byteArray.toHex()}",)
        } catch (e: Exception) {
            LOGGER.warning("can't send hello message $e")
        }
        val isSupport = coroutineScope {
            receiveHelloAnswer()
        }
        LOGGER.info("is heartbeat available: $isSupport")
        return isSupport
    }

    private suspend fun receiveHelloAnswer(): Boolean {
        return try {
            val dataStream = DataInputStream(inputStream)
            // A timeout, a null line (via !!), or JSON that doesn't match DeviceDto all end in the
            // catch and return false.
            withTimeout(ANSWER_TIMEOUT) {
                // LineInputStream reads byte by byte, so no data after the line is taken from the stream.
                val json = LineInputStream(dataStream).readLine().also { LOGGER.info("first line: $it") }
                val deviceJson = Json.decodeFromString<DeviceDto>(json!!)
                LOGGER.info(
                    "serial number:${deviceJson.serialNumber}, " +
                            "nmea version:${deviceJson.version.nmea}"
                )
                true
            }
        } catch (e: Exception) {
            LOGGER.warning("can't receive hello answer $e")
            false
        }
    }

    internal fun beat() {
        // Counter is written little-endian
        heartbeatMessage[2] = (counter and 0xff).toByte()
        heartbeatMessage[3] = (counter shr 8 and 0xff).toByte()
        heartbeatMessage[4] = (counter shr 16 and 0xff).toByte()
        heartbeatMessage[5] = (counter shr 24 and 0xff).toByte()
        try {
            outputStream.write(heartbeatMessage)
            outputStream.flush()
            LOGGER.info("beat: $counter, bytes: ${heartbeatMessage.toHex()}")
        } catch (e: Exception) {
            LOGGER.warning("can't send heartbeat \"$counter\" $e")
        } finally {
            counter++
        }
    }
}
