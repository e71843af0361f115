/*
 * Defines the base for HTTP scanners: subclasses supply the device flow and the stop logic, and
 * can run their work in a shared IO coroutine scope. checkIsSelrivel builds a repository for one
 * IP address and returns the result of its getDevice call.
 */
package com.selrivel.selrivel_sdk.data.scanner.http

import com.selrivel.selrivel_sdk.data.scanner.Scanner
import com.selrivel.selrivel_sdk.data.scanner.http.source.ScanDeviceDataSource
import com.selrivel.model.SelrivelDevice
import java.util.logging.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow

internal abstract class HttpScanner : Scanner {

    override abstract fun startScan(): Flow<SelrivelDevice>

    override abstract fun stopScan()

    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the whole scope or its other
     * children.
     */
    internal val coroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    companion object {
        private const val TAG = "Scanner_HTTP"
        private val LOGGER = Logger.getLogger(TAG)

        // A new repository is built on each call; a failed Result is only logged, then returned
        // unchanged.
        suspend fun checkIsSelrivel(deviceIp: String): Result<SelrivelDevice> = makeRepository(deviceIp).getDevice().also {
            if (it.isFailure) LOGGER.info("it's not selrivel, ip:$deviceIp")
        }
    }
}

private fun makeRepository(deviceIp: String) =
    DeviceProvider(deviceIp, ScanDeviceDataSource(SelrivelScannerClient.buildService(deviceIp), Dispatchers.IO))
