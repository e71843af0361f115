package com.selrivel.selrivel_sdk.data.scanner.http

import com.selrivel.Constants
import com.selrivel.model.SelrivelDevice
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch

/**
 * Finds a device in service mode, which the phone reaches on the device's own WiFi at its fixed
 * address. The address is asked three times, then the scan stops.
 */
internal class HttpServiceModeScanner : HttpScanner() {

    @Volatile
    var isScanning: Boolean = false
        private set

    private var producerScope: ProducerScope<SelrivelDevice>? = null

    override fun startScan(): Flow<SelrivelDevice> = channelFlow {
        isScanning = true
        producerScope = this
        coroutineScope.launch { scanLoop(this@HttpServiceModeScanner, this@channelFlow) }
        awaitClose()
    }

    override fun stopScan() {
        isScanning = false
        producerScope?.close()
        producerScope = null
    }

    companion object {
        const val SEARCH_DELAY = 1000L
    }
}

/**
 * One probe of the service mode address; a device that answers is sent on.
 */
internal suspend fun ProducerScope<SelrivelDevice>.probe() {
    HttpScanner.checkIsSelrivel(Constants.SERVICE_MODE_DEVICE_IP).onSuccess { trySend(it) }
}
