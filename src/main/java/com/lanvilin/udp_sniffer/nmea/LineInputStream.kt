/*
 * Splits a byte stream into text lines: readLine reads one byte at a time, drops CR, stops at LF
 * and decodes the bytes it kept. One 8192-byte buffer is reused by every call, so each read is
 * locked on the wrapped stream.
 */
package com.lanvilin.udp_sniffer.nmea

import java.io.FilterInputStream
import java.io.IOException
import java.io.InputStream

/** Does buffered read operation and returns line if return symbol is detected.
 * Does not handle encoding type - UTF-8  by default.
 * Otherwise returns null.
 */
class LineInputStream
(private val inputStream: InputStream) : FilterInputStream(inputStream) {
    private val CR = '\r'.code.toByte()
    private val LF = '\n'.code.toByte()
    private val buf = ByteArray(8192)
    private var pos = 0

    fun getInputStream() = inputStream

    @Throws(IOException::class)
    fun readLine(): String? {
        synchronized(inputStream) {
            val currentThread = Thread.currentThread()
            pos = 0
            while (!currentThread.isInterrupted) {
                // Input AB, CR, LF, C, then end of stream yields AB, then C, then null; an empty
                // line yields an empty string.
                val c: Int = `in`.read()
                when (c) {
                    -1 -> return if (pos == 0) null else extractLine()
                    CR.toInt() -> {}
                    LF.toInt() -> {
                        break
                    }
                    else -> {
                        buf[pos++] = c.toByte()
                        // A line longer than the buffer is cut here, and its remaining bytes come
                        // back from the next call.
                        if (pos == buf.size) {
                            break
                        }
                    }
                }
            }
            return extractLine()
        }
    }
    private fun extractLine() =
        if (pos == 0) "" else String(buf, 0, pos)
}
