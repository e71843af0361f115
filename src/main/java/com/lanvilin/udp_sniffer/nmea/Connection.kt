package com.lanvilin.udp_sniffer.nmea

import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

abstract class Connection {

    // ------------------------------ Connection Abstractions ------------------------------

    /**
     * Start the connection
     *
     * @return an error string if one occured
     */
    abstract fun connect(ip: String): String?

    /**
     * Stop the connection
     */
    abstract fun disconnect()

    /**
     * Get the input stream of this connection
     *
     * @return the input stream
     */
    @Throws(IOException::class)
    abstract fun getInputStream(): InputStream?

    /**
     * Get the output stream of this connection
     *
     * @return the output stream
     */
    @Throws(IOException::class)
    abstract fun getOutputStream(): OutputStream?
}
