/*
 * Declares a single operation for closing a connection when allowed.
 */
package com.lanvilin.gps_guidance.lifecycle

interface GlobalConnectionHandler {
    fun tryCloseConnection()
}
