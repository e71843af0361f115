/*
 * Read timeout, in milliseconds, for sockets opened by SocketConnection.
 */
package com.alvorix.lanvilin.device.connection

internal const val SOCKET_TIMEOUT: Int = 10000
