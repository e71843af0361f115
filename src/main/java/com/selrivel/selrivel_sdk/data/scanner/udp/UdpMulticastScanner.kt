/*
 * Finds receivers by listening to a multicast group rather than probing addresses. The flow from
 * startScan marks scanning, keeps its producer and launches scanForDevices with that producer on
 * the IO scope. stopScan clears the flag and closes both the socket and that producer, which ends
 * the flow.
 */
package com.selrivel.selrivel_sdk.data.scanner.udp

import com.selrivel.model.SelrivelDevice
import com.selrivel.selrivel_sdk.data.scanner.Scanner
import java.net.DatagramPacket
import java.net.InetAddress
import java.net.MulticastSocket
import java.util.logging.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch

/**
 * Listens for the announcements that receivers send to a multicast group on port 3333.
 */
class UdpMulticastScanner : Scanner {

    /**
     * SupervisorJob keeps a failed listener from cancelling the scope, so later scans can still
     * launch on it.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    @Volatile
    internal var isScanning: Boolean = false
        private set

    internal val multicastAddress: InetAddress = InetAddress.getByName(MULTICAST_GROUP)
    internal val packet = DatagramPacket(ByteArray(BUFFER_SIZE), BUFFER_SIZE)
    internal var multicastSocket: MulticastSocket? = null

    private var producerScope: ProducerScope<SelrivelDevice>? = null

    override fun startScan(): Flow<SelrivelDevice> = channelFlow {
        // A collection that starts while a scan is running launches no second listener and only
        // waits for its own cancel.
        if (!isScanning) {
            LOGGER.info("Start Multicast scanner")
            isScanning = true
            producerScope = this
            coroutineScope.launch { scanForDevices(this@channelFlow) }
        }
        awaitClose {
            // Only the collection that started the scan stops it when that collection ends.
            if (producerScope === this@channelFlow) stopScan()
        }
    }

    override fun stopScan() {
        isScanning = false
        multicastSocket?.close()
        producerScope?.close()
        producerScope = null
    }

    companion object {
        internal val LOGGER: Logger = Logger.getLogger("Scanner_UDP_Multicast")
        private const val MULTICAST_GROUP = "239.255.0.1"
        private const val BUFFER_SIZE = 512
    }
}
