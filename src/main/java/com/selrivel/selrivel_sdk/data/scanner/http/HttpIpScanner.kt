/*
 * Probes every other host of the phone's site-local /24 networks in parallel and emits each one
 * that checkIsSelrivel confirms. startScan stores its producer scope and launches the probes on
 * the inherited coroutineScope. stopScan clears isScanning, so probes not yet started skip their
 * check, and closes the stored producer, which ends the flow.
 */
package com.selrivel.selrivel_sdk.data.scanner.http

import com.selrivel.model.SelrivelDevice
import java.net.Inet4Address
import java.net.NetworkInterface
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

/**
 * Asks every address of the phone's local /24 networks whether a device answers there, once a
 * scan.
 */
internal class HttpIpScanner : HttpScanner() {

    /**
     * Volatile because probe coroutines may read it on other threads than the one stopScan writes
     * it on.
     */
    @Volatile
    private var isScanning: Boolean = false

    private var producerScope: ProducerScope<SelrivelDevice>? = null

    override fun startScan(): Flow<SelrivelDevice> = channelFlow {
        isScanning = true
        producerScope = this
        coroutineScope.launch {
            localNetworkHosts().map { ip ->
                launch {
                    if (isScanning) {
                        checkIsSelrivel(ip).onSuccess { trySend(it) }
                    }
                }
            }.joinAll()
        }
        // The flow stays open after all probes finish, until the producer is closed or the
        // collector cancels.
        awaitClose()
    }

    override fun stopScan() {
        isScanning = false
        producerScope?.close()
        producerScope = null
    }

    /**
     * The other hosts (1 to 254) of each site-local IPv4 network the phone is on.
     */
    private fun localNetworkHosts(): List<String> =
        NetworkInterface.getNetworkInterfaces().asSequence()
            .filter { it.isUp && !it.isLoopback }
            .flatMap { it.inetAddresses.asSequence() }
            .filterIsInstance<Inet4Address>()
            .filter { it.isSiteLocalAddress }
            .flatMap { own ->
                val prefix = own.hostAddress!!.substringBeforeLast('.')
                (1..254).map { "$prefix.$it" }.filter { it != own.hostAddress }
            }
            .distinct()
            .toList()
}
