/*
 * Keeps one TCP connection to port 5555 on deviceAddress. It runs a Heartbeat on the socket's
 * streams and a SentenceReader on its input. Raw data strings and parsed sentences are published
 * to two state flows, which start at null and filter it out, and are also passed to an optional
 * logger. Every state assignment is reported through connectionState. stopNmea tears down for
 * good, while internalStop(true) tears down into RECONNECTING for a later startNmea(true). Errors
 * reach throwableListener only while isShouldBeRunning is true, so errors after stopNmea are only
 * logged.
 */
package com.selrivel.selrivel_sdk.engine

import com.selrivel.selrivel_sdk.heartbeat.Heartbeat
import net.sf.lorvorio.nmea.event.SentenceEvent
import net.sf.lorvorio.nmea.event.SentenceListener
import net.sf.lorvorio.nmea.io.SentenceReader
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import java.io.InputStream
import java.net.Socket
import java.util.logging.Logger

internal class NmeaReceiver(
    deviceAddress: String,
    private val clientInfo: String,
    private val readerReady: (SentenceReader) -> Unit,
    private val connectionState: (ConnectionState) -> Unit,
    private val throwableListener: (Throwable) -> Unit,
) {

    private var nmeaLogger: com.selrivel.Logger? = null

    companion object {
        private const val TAG = "NMEA_Receiver"
        private const val NMEA_PORT = 5555
        private const val SOCKET_TIMEOUT = 3 * 1000
        private const val RECEIVE_BUFFER_SIZE = 8 * 1024
        private val LOGGER: Logger = Logger.getLogger(TAG)
    }

    private var sentenceReader: SentenceReader? = null
    private var heartbeat: Heartbeat? = null
    private var nmeaSocket: Socket? = null
    private var isShouldBeRunning: Boolean = false

    /**
     * A MutableStateFlow keeps only the latest value and skips a value equal to the current one.
     * Collectors can therefore miss lines that arrive faster than they collect, or an identical
     * repeated line.
     */
    private val _nmeaEventFlow = MutableStateFlow<String?>(null)
    val nmeaEventFlow: Flow<String> = _nmeaEventFlow.filterNotNull()

    private val _nmeaSentenceFlow = MutableStateFlow<SentenceEvent?>(null)
    /**
     * Unlike nmeaEventFlow, this getter builds a new filtered flow on every access.
     */
    val nmeaSentenceFlow: Flow<SentenceEvent>
        get() = _nmeaSentenceFlow.filterNotNull()

    private val sentenceListener = object : SentenceListener {
        override fun readingPaused() {
        }

        override fun readingStarted() {
        }

        override fun readingStopped() {
        }

        // Each parsed sentence also rewrites the text flow, so nmeaEventFlow gets strings both
        // from here and from the data listener set in crateReader.
        override fun sentenceRead(event: SentenceEvent) {
            _nmeaSentenceFlow.value = event
            val sentenceEvent = event.sentence.toSentence()
            _nmeaEventFlow.value = sentenceEvent
            nmeaLogger?.logEvent(sentenceEvent)
        }
    }

    var state: ConnectionState = ConnectionState.IDLE
        /**
         * The callback fires on every assignment, even if the value is unchanged. For example,
         * stopNmea reports DISCONNECTING and then DISCONNECTED.
         */
        private set(value) {
            field = value
            connectionState.invoke(value)
            LOGGER.info("ConnectionState: $value")
        }

    var deviceAddress: String = deviceAddress

    suspend fun startNmea(isReconnect: Boolean = false): Boolean {
        LOGGER.info("startNmea, isReconnect: $isReconnect")

        // While CONNECTING, a second call returns false at once. From IDLE, DISCONNECTED,
        // DISCONNECTING or RECONNECTING it goes on to connect, showing RECONNECTING when
        // isReconnect is true.
        when (state) {
            ConnectionState.CONNECTED -> {
                return true
            }

            ConnectionState.CONNECTING -> {
                return false
            }

            else -> {
                val startState = if (isReconnect) {
                    ConnectionState.RECONNECTING
                } else {
                    ConnectionState.CONNECTING
                }
                state = startState
            }
        }

        // This is set before connecting so that a failed connect is passed to throwableListener,
        // unless stopNmea has cleared it in the meantime.
        isShouldBeRunning = true

        try {
            LOGGER.info("Create socket")
            nmeaSocket = Socket(deviceAddress, NMEA_PORT)

            LOGGER.info("Socket created")

            nmeaSocket?.soTimeout = SOCKET_TIMEOUT
            nmeaSocket?.receiveBufferSize = RECEIVE_BUFFER_SIZE

            // CONNECTED is reported as soon as the socket exists, before the heartbeat and reader
            // start. If either of them throws, the catch reports DISCONNECTED.
            state = ConnectionState.CONNECTED

            val heartbeat = Heartbeat(
                nmeaSocket!!.getInputStream(),
                nmeaSocket!!.getOutputStream(),
                clientInfo
            )
            heartbeat.start()
            this.heartbeat = heartbeat

            crateReader(nmeaSocket!!.getInputStream())

            return true
        } catch (_socketException: Exception) {
            // A failed reconnect leaves the state at RECONNECTING instead of DISCONNECTED.
            if (state != ConnectionState.RECONNECTING) {
                state = ConnectionState.DISCONNECTED
            }
            if (isShouldBeRunning) {
                throwableListener(_socketException)
            }
            LOGGER.warning("SocketException $_socketException")

            return false
        }
    }

    private fun crateReader(stream: InputStream) {
        val reader = SentenceReader(stream).apply {
            setDataListener {
                _nmeaEventFlow.value = it
                nmeaLogger?.logEvent(it)
            }
            addSentenceListener(sentenceListener)

            setExceptionListener {
                if (isShouldBeRunning) {
                    throwableListener(it)
                }
                LOGGER.warning("SentenceReaderListener $it")
            }

            start()
        }
        sentenceReader = reader
        // The callback receives the reader after start(), so it is already running when handed
        // out.
        readerReady(reader)
    }

    fun stopNmea() {
        LOGGER.info("stopNmea")
        state = ConnectionState.DISCONNECTING
        isShouldBeRunning = false
        internalStop(false)
        state = ConnectionState.DISCONNECTED
    }

    /**
     * The reader's listeners are detached before stop(), so it can no longer push data or errors
     * into this object's flows or throwableListener during teardown.
     */
    internal fun internalStop(isReconnect: Boolean) {
        LOGGER.info("internalStop")
        if (isReconnect) {
            state = ConnectionState.RECONNECTING
        }
        heartbeat?.stop()
        heartbeat = null

        sentenceReader?.run {
            setDataListener(null)
            removeSentenceListener(sentenceListener)
            setExceptionListener(null)
            stop()
        }
        sentenceReader = null

        // The socket is closed only if it is still open and neither direction is shut down. In
        // every case the reference is then dropped, so the next startNmea creates a new socket.
        if (nmeaSocket != null && !nmeaSocket!!.isClosed && !nmeaSocket!!.isInputShutdown && !nmeaSocket!!.isOutputShutdown) {
            try {
                nmeaSocket!!.close()
            } catch (e: Exception) {
                LOGGER.warning("Try close socket $e")
            }
        }
        nmeaSocket = null
    }

    fun setNmeaLogger(nmeaLogger: com.selrivel.Logger) {
        this.nmeaLogger = nmeaLogger
    }


}
