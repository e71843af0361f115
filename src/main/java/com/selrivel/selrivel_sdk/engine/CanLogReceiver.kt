/*
 * Opens a TCP connection to port 5554 on deviceAddress and passes each text line it reads to the
 * logger given to setCanLogger. startCanListener blocks the calling thread in receiveMessages
 * until the stream ends, the connection breaks, or canSocket is cleared. stopCanListener, called
 * from another thread, closes the socket and clears canSocket, and the loop sees this on its next
 * pass. Connection failures close the socket and return false.
 */
package com.selrivel.selrivel_sdk.engine

import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.net.Socket
import java.net.SocketTimeoutException
import java.util.logging.Logger

class CanLogReceiver(deviceAddress: String) {

    private var canLogger: com.selrivel.Logger? = null

    companion object {
        private const val TAG = "CAN_LOG_Receiver"
        private const val CAN_LOG_PORT = 5554
        private const val SOCKET_TIMEOUT = 3 * 1000
        private const val RECEIVE_BUFFER_SIZE = 8 * 1024
        private val LOGGER: Logger = Logger.getLogger(TAG)
    }

    private var canSocket: Socket? = null

    var deviceAddress: String = deviceAddress

    fun startCanListener(): Boolean {
        LOGGER.info("startCanListener")
        return try {
            LOGGER.info("Create socket")
            canSocket = Socket(deviceAddress, CAN_LOG_PORT)

            canSocket?.soTimeout = SOCKET_TIMEOUT
            canSocket?.receiveBufferSize = RECEIVE_BUFFER_SIZE

            LOGGER.info("Socket created")

            // receiveMessages catches its own errors, so true is returned once reading ends for
            // any reason: end of stream, a stop, or a read error. Only failures before reading
            // starts reach the catch below.
            receiveMessages(canSocket?.getInputStream()!!)
            true
        } catch (_socketException: Exception) {
            LOGGER.warning("SocketException $_socketException")

            stopCanListener()

            false
        }
    }

    fun stopCanListener() {
        LOGGER.info("stopCanListener")

        if (canSocket != null) {
            try {
                if (!canSocket!!.isClosed) {
                    canSocket?.close()
                    LOGGER.info("Socket closed")
                }
            } catch (e: Exception) {
                LOGGER.warning("Try close socket $e")
            }
        }

        // Clearing the field also ends a running receive loop, because the loop checks canSocket
        // on each pass.
        canSocket = null
    }

    private fun receiveMessages(inputStream: InputStream) {
        try {
            val reader = BufferedReader(InputStreamReader((inputStream)))

            // Polls ready(); while no data is buffered, a single read waits up to SOCKET_TIMEOUT
            // and ends the loop when the stream has ended.
            // Lines are dropped while canLogger is unset.
            while (canSocket != null) {
                if (!canSocket!!.isConnected) break

                if (reader.ready()) {
                    canLogger?.logEvent(reader.readLine())
                } else {
                    // This probe reads one character only to learn the stream's state, and reset
                    // puts it back so the next readLine still sees it. A real character is
                    // restored. A -1 means the peer closed the stream. A timeout after 3000 ms
                    // gives null, and the loop polls again.
                    reader.mark(1)
                    val next: Int? = try { reader.read() } catch (_: SocketTimeoutException) { null }
                    if (next == -1) break
                    if (next != null) reader.reset()
                }
            }

        } catch (e: Exception) {
            LOGGER.warning("can't receive messages $e")
        }
    }

    fun setCanLogger(canLogger: com.selrivel.Logger) {
        this.canLogger = canLogger
    }

}
