/*
 * Opens a plain TCP socket to a host and port and exposes its streams for reading and writing.
 * connect resolves the host, sets the receive buffer size and read timeout, and wraps any failure
 * in a DeviceException. disconnect shuts down and closes the socket. Before connect the stream
 * getters return null.
 */
package com.alvorix.lanvilin.device.connection

import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.Socket

@Deprecated("Use SelrivelDeviceConnection")
class SocketConnection(
	name: String,
	private var ipAddress: String,
	private var port: Int
) : AbstractConnection(name) {

	private var socket: Socket? = null
	private val receiveBufferSize: Int = 8512

	override fun connect() {
		setState(ConnectionState.CONNECTING)
		try {
			val inetAddress: InetAddress = InetAddress.getByName(ipAddress)
			socket = Socket(inetAddress, port).apply {
				// The qualifier is needed because inside apply the bare name would refer to the
				// Socket's own property.
				receiveBufferSize = this@SocketConnection.receiveBufferSize
			}
			socket?.let { socket ->
				socket.soTimeout = SOCKET_TIMEOUT
				// The read timeout keeps reads from waiting forever for network data.
				setState(ConnectionState.CONNECTED)
			}
		} catch (e: Exception) {
			// Host lookup and connection failures both surface as BAD_CONFIGURATION.
			throw DeviceException(e.message, e, DeviceException.DeviceError.BAD_CONFIGURATION)
		}
	}

	override fun disconnect() {
		setState(ConnectionState.DISCONNECTING)
		try {
			socket?.also {
				if (!it.isClosed) {
					try {
						it.shutdownInput()
						it.shutdownOutput()
					} finally {
						// close still runs if either shutdown call throws.
						it.close()
					}
				}
			}
		} finally {
			// The state ends at DISCONNECTED even when closing throws.
			setState(ConnectionState.DISCONNECTED)
		}
	}

	override fun getInputStream(): InputStream? = socket?.getInputStream()

	override fun getOutputStream(): OutputStream? = socket?.getOutputStream()
}
