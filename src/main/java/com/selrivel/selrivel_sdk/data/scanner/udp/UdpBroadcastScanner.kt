/*
 * Finds devices on the local network by broadcasting a fixed UDP handshake and emitting each JSON
 * reply as a SelrivelDevice on a flow. startScan launches a sender loop on its own IO scope. That
 * loop opens the shared socket when needed, starts one receiver coroutine and resends the
 * handshake each interval, while the receiver decodes replies into the channelFlow producer. The
 * sender, the receiver and stopScan share isScanning, socket and producerScope. Clearing
 * isScanning ends both loops and the flow, and the sender then closes the socket.
 */
package com.selrivel.selrivel_sdk.data.scanner.udp

import com.selrivel.selrivel_sdk.data.scanner.Scanner
import com.selrivel.selrivel_sdk.data.scanner.dto.ScanDeviceDto
import com.selrivel.selrivel_sdk.data.scanner.dto.asExternalModel
import com.selrivel.selrivel_sdk.data.scanner.http.SelrivelScannerClient
import com.selrivel.model.SelrivelDevice
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.util.concurrent.CancellationException
import java.util.logging.Logger
import kotlin.text.Charsets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.takeWhile
import kotlinx.serialization.decodeFromString

class UdpBroadcastScanner(
    broadcastIp: String = BROADCAST_IP,
) : Scanner {

    private val coroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * While this is true, a new startScan collection launches nothing and only waits in
     * awaitClose.
     */
    private var isScanning: Boolean = false

    private var socket: DatagramSocket? = null
    private val broadcastAddress = InetAddress.getByName(broadcastIp)
    /**
     * Built once and resent on every interval; its length is the character count, which matches
     * the UTF-8 byte count only while HANDSHAKE is ASCII.
     */
    private val sendPacket =
        DatagramPacket(HANDSHAKE.toByteArray(Charsets.UTF_8), HANDSHAKE.length, broadcastAddress, BROADCAST_PORT)

    override fun startScan(): Flow<SelrivelDevice> = channelFlow<SelrivelDevice> {
        if (!isScanning) {
            LOGGER.info("Start Broadcast scanner")
            isScanning = true

            // Lets stopScan close this flow, and lets awaitClose tell whether this collector
            // started the current scan.
            producerScope = this
            coroutineScope.launch {
                var receiveJob: Job? = null
                while (isScanning) {
                    try {
                        val socketIsClosed = socket == null || socket!!.isClosed
                        if (socketIsClosed) {
                            socket = DatagramSocket().apply {
                                broadcast = true
                                // receive blocks for at most 5000 ms, so the receiver rechecks
                                // isScanning at least that often.
                                soTimeout = BROADCAST_TIMEOUT
                            }
                        }

                        // Keeps a single receiver per sender loop; it is started again only if the
                        // earlier one is no longer active.
                        if (receiveJob?.isActive != true) {
                            receiveJob = launch { receiveAnswerFlow(this@channelFlow) }
                        }

                        // Repeat the handshake broadcast until scanning is stopped
                        while (isScanning) {
                            socket?.send(sendPacket)
                            LOGGER.info("Broadcast packet sent to: ${broadcastAddress.hostAddress}")

                            delay(SCANNER_INTERVAL)
                        }
                    } catch (e: Exception) {
                        LOGGER.warning("Broadcast exception: ${e.message}")
                        // After a send or socket-creation failure, the loop waits 100 ms and
                        // retries, reopening the socket if it is closed.
                        delay(100)
                    }
                }

                // Reached only after isScanning is false; closing the socket also ends a receive
                // that is still blocked.
                socket?.close()
            }
        }

        // Only the collector that owns producerScope stops the scan when it ends; a collector that
        // joined a running scan just completes.
        awaitClose { if (producerScope === this@channelFlow) stopScan() }
    }
        .takeWhile { isScanning }
        .onEach { yield() }
        .onCompletion { LOGGER.info("Stop Broadcast scanner") }


    private var producerScope: ProducerScope<SelrivelDevice>? = null

    /**
     * Clearing the flag ends the send and receive loops and, through takeWhile, any further
     * emission; closing the producer completes the owning flow.
     */
    override fun stopScan() {
        isScanning = false
        producerScope?.close()
        producerScope = null
    }

    /**
     * Blocks its IO thread; each datagram, cut to BUFFER_SIZE bytes, is read as UTF-8 text and
     * trimmed before decoding.
     */
    private fun receiveAnswerFlow(flow: ProducerScope<SelrivelDevice>) {
        val buffer = ByteArray(BUFFER_SIZE)
        val answerPacket = DatagramPacket(buffer, buffer.size)

        while (isScanning) {
            try {
                socket?.receive(answerPacket)

                val result =
                    String(answerPacket.data, 0, answerPacket.length, Charsets.UTF_8)
                        .trim()

                LOGGER.info("received data: $result ip:${answerPacket.address.hostAddress}")

                // Rethrows cancellation so it is not counted as a bad reply; any other error
                // becomes a failed Result that is logged below.
                val decoded = try {
                    Result.success(SelrivelScannerClient.deviceScannerJson.decodeFromString<ScanDeviceDto>(result))
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    Result.failure(e)
                }

                // A reply is emitted only if it decodes and asExternalModel accepts it with the
                // sender's address; trySend never suspends, and its result is ignored.
                decoded.onSuccess { device ->
                    answerPacket.address.hostAddress?.let { hostAddress ->
                        runCatching { device.asExternalModel(hostAddress) }
                            .onSuccess { flow.trySend(it) }
                            .onFailure { LOGGER.warning("unknown device: ${it.message}") }
                    }
                }.onFailure {
                    LOGGER.warning("error received data: $result\n${it.message}")
                }
            } catch (e: Exception) {
                // Timeouts and socket errors land here, and the loop tries again while isScanning
                // holds.
                LOGGER.warning("stop message receiving")
            }
        }
    }

    companion object {
        private val LOGGER = Logger.getLogger(TAG)

        private const val TAG = "Scanner_UDP_Broadcast"
        private const val HANDSHAKE = "May the SelriVel be with you!"
        private const val BROADCAST_PORT: Int = 3334
        private const val BUFFER_SIZE: Int = 128
        /**
         * Milliseconds between handshake broadcasts.
         */
        private const val SCANNER_INTERVAL: Long = 1_000L
        private const val BROADCAST_IP = "255.255.255.255"
        private const val BROADCAST_TIMEOUT = 5_000
    }
}
