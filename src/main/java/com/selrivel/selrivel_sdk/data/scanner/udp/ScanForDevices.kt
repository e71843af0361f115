/*
 * Listens on UDP multicast port 3333 for device announcements, decodes each datagram as JSON into
 * a ScanDeviceDto, maps it to a SelrivelDevice using the sender's IP, and offers it to the
 * producer channel. The socket is stored in the scanner's multicastSocket field so it can be
 * closed from here. The outer loop rebuilds the socket after any IOException, which includes a
 * receive that gets no packet within 5000 ms. Scanning therefore continues until isScanning
 * becomes false.
 */
package com.selrivel.selrivel_sdk.data.scanner.udp

import com.selrivel.selrivel_sdk.data.scanner.dto.ScanDeviceDto
import com.selrivel.selrivel_sdk.data.scanner.dto.asExternalModel
import com.selrivel.selrivel_sdk.data.scanner.http.SelrivelScannerClient
import com.selrivel.model.SelrivelDevice
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.delay
import java.io.IOException
import java.net.MulticastSocket
import java.util.concurrent.CancellationException
import kotlin.text.Charsets

internal suspend fun UdpMulticastScanner.scanForDevices(scope: ProducerScope<SelrivelDevice>) {
    while (isScanning) {
        try {
            MulticastSocket(3333).apply {
                joinGroup(multicastAddress)
                soTimeout = 5000
            }.also {
                multicastSocket = it
            }

            while (isScanning) {
                // The scanner's shared packet is reused for every receive, so only the bytes
                // marked by its offset and length are decoded as this datagram's text.
                multicastSocket?.receive(packet)
                val receivedData = String(packet.data, packet.offset, packet.length, Charsets.UTF_8)
                UdpMulticastScanner.LOGGER.info("received data: $receivedData ip:${packet.address.hostAddress}")
                // Cancellation is rethrown so the coroutine can stop
                val decodeResult = try {
                    Result.success(
                        SelrivelScannerClient
                            .deviceScannerJson
                            .decodeFromString<ScanDeviceDto>(receivedData)
                    )
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    Result.failure(e)
                }
                // A packet that decodes but has no host address, or that asExternalModel rejects,
                // sends nothing. trySend does not suspend, so a slow collector never holds up the
                // receive loop.
                decodeResult.onSuccess { scanDeviceDto ->
                    packet.address.hostAddress?.let { ip ->
                        runCatching { scanDeviceDto.asExternalModel(ip) }
                            .onSuccess { scope.trySend(it) }
                            .onFailure { UdpMulticastScanner.LOGGER.warning("unknown device: ${it.message}") }
                    }
                }.onFailure { throwable ->
                    UdpMulticastScanner.LOGGER.warning("error received data: $receivedData\n${throwable.message}")
                }
            }
        } catch (e: IOException) {
            UdpMulticastScanner.LOGGER.warning("Multicast IOException: ${e.message}")
            multicastSocket?.close()
            // A socket that fails at once, such as a port that cannot be bound, is retried every
            // 100 ms instead of spinning the loop.
            delay(100)
        }
    }
    // The last socket is closed after scanning stops.
    multicastSocket?.close()
}
