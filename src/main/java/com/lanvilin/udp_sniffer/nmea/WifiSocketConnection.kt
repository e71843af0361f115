/*
 * Streams NMEA sentences from a TCP socket on port 5555 of a given host. connect opens the socket
 * and wraps its input in a SentenceReader. Each parsed sentence goes to a conflated channel, to
 * the log listener and, through a PositionProvider, to the position listener. A reader exception
 * calls disconnect, which tears these parts down and nulls each field, so a later connect builds
 * them again.
 */
package com.lanvilin.udp_sniffer.nmea

import android.util.Log
import java.io.IOException
import java.net.InetAddress
import java.net.Socket
import kotlinx.coroutines.channels.Channel
import net.sf.lorvorio.nmea.event.SentenceEvent
import net.sf.lorvorio.nmea.event.SentenceListener
import net.sf.lorvorio.nmea.io.DefaultDataReader
import net.sf.lorvorio.nmea.io.SentenceReader
import net.sf.lorvorio.nmea.sentence.Sentence
import com.selrivel.nmea_parser.provider.PositionProvider
import com.selrivel.nmea_parser.provider.event.PositionEvent
import com.selrivel.nmea_parser.provider.listener.ProviderListener

/**
 * Socket read timeout in milliseconds; a read blocked longer than this throws
 * SocketTimeoutException.
 */
private const val SOCKET_TIMEOUT = 10000

class WifiSocketConnection(
        val listener: ProviderListener<PositionEvent>,
        val errorListener: NmeaConnectionErrorListener? = null
) : Connection() {
    /**
     * Conflated: it holds only the newest sentence, so a slow consumer always sees the latest one
     * and sending never suspends the reader.
     */
    var nmeaChannel: Channel<Sentence>? = null
    var nmeaLogSentenceListener: NmeaLogSentenceListener? = null

    private var reader: SentenceReader? = null
    var positionProvider: PositionProvider? = null
    private var socket: Socket? = null
    var input: DefaultDataReader? = null

    override fun connect(ip: String): String? {
        try {
            val ipAddress = InetAddress.getByName(ip)
            socket = Socket(ipAddress, 5555)
            if (socket != null) {
                socket!!.soTimeout = SOCKET_TIMEOUT
                nmeaChannel = Channel(Channel.CONFLATED)
                reader = SentenceReader(socket!!.getInputStream())
                reader?.addSentenceListener(object :SentenceListener {
                    override fun sentenceRead(event: SentenceEvent) {
                        // trySend replaces any unread sentence and fails without throwing once the
                        // channel is closed.
                        nmeaChannel?.trySend(event.sentence)
                        nmeaLogSentenceListener?.onNmeaSentenceChange(event.sentence.toString())
                    }
                    override fun readingStopped() {}
                    override fun readingStarted() {}
                    override fun readingPaused() {}
                })

                positionProvider = PositionProvider(reader)
                positionProvider?.addListener(listener)
                reader?.start()

                // A second reader over the socket's input stream; disconnect stops it along with
                // the sentence reader.
                val inputStream = socket!!.getInputStream()
                input = DefaultDataReader(inputStream, reader)

                reader?.setExceptionListener {
                    this@WifiSocketConnection.disconnect()
                }
            }
        } catch (e: Exception) {
            Log.e("WifiSocketConnection", e.toString())
            // The log listener hears of an error only when the socket field is set, but the error
            // text is returned either way.
            if (socket != null) {
                nmeaLogSentenceListener?.onNmeaSentenceException(e.message ?: e.toString())
            }
            return e.toString()
        }
        return null
    }

    override fun disconnect() {
        // Also runs without a prior connect, because each step skips null fields.
        positionProvider?.readingStopped()
        positionProvider = null
        nmeaChannel?.close()
        nmeaChannel = null

        if (socket != null) {
            // Shutdown and close are attempted only on a fully open socket; otherwise the
            // reference is just dropped.
            if (!socket!!.isClosed
                && !socket!!.isInputShutdown
                && !socket!!.isOutputShutdown) {
                try {
                    socket!!.shutdownInput()
                    socket!!.shutdownOutput()
                    socket!!.close()
                } catch (e: Exception) {
                    Log.e("NMEASockerDisconnet", e.toString())
                }
            }
            socket = null
        }

        input?.stop()
        input = null
        reader?.stop()
        reader = null
    }

    @Throws(IOException::class)
    override fun getOutputStream() = socket?.getOutputStream()

    @Throws(IOException::class)
    override fun getInputStream() = socket?.getInputStream()

    /**
     * Null whenever no connection is active or any link of the chain is null.
     */
    fun getNmeaString(): String? =
        positionProvider?.lastSentence?.sentence?.toSentence()
}
