/*
 * Finds devices on the local network by running several scanners at once and merging their results
 * into one flow of growing device lists. startScanFlow gets its scanners from getScanners, which
 * caches them in scannerCollection until stopScan stops and clears them. Each found device is kept
 * only if its type is in deviceTypes and it is not forbidden. It is then added under a mutex to a
 * shared set, which is cleared when the flow completes. A timeout launched on the main scope calls
 * stopScan, which also cancels any other pending timeouts.
 */
package com.selrivel.selrivel_sdk

import com.selrivel.Constants
import com.selrivel.SelrivelRegEx
import com.selrivel.selrivel_sdk.data.scanner.Scanner
import com.selrivel.selrivel_sdk.data.scanner.http.HttpIpScanner
import com.selrivel.selrivel_sdk.data.scanner.http.HttpScanner
import com.selrivel.selrivel_sdk.data.scanner.http.HttpServiceModeScanner
import com.selrivel.selrivel_sdk.data.scanner.udp.UdpBroadcastScanner
import com.selrivel.selrivel_sdk.data.scanner.udp.UdpMulticastScanner
import com.selrivel.model.DeviceType
import com.selrivel.model.SelrivelDevice
import java.net.NetworkInterface
import java.util.logging.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@Suppress("MemberVisibilityCanBePrivate")
class SelrivelScanner(
    private val deviceTypes: Array<DeviceType>,
    private val hideForbiddenDevices: Boolean = true
) {

    /**
     * Parent of the timeout coroutines. stopScan cancels only its children, not the job itself, so
     * the scope stays usable for later scans.
     */
    private val job = Job()
    private val coroutineScope = CoroutineScope(Dispatchers.Main + job)
    // Stops the running scan once the given time has passed
    private val stopper: suspend (Long) -> Unit = {
        delay(it)
        stopScan()
    }

    /**
     * deviceSet is shared by every flow returned from startScanFlow, so reads and writes go
     * through this lock.
     */
    private val mutex = Mutex()

    /**
     * A set, so a device reported twice, or by two scanners, appears once when SelrivelDevice
     * equality treats the reports as equal.
     */
    private val deviceSet = mutableSetOf<SelrivelDevice>()
    private val scannerCollection = mutableListOf<Scanner>()
    private val additionalScanners = mutableListOf<Scanner>()
    /**
     * Reflects only the latest addAdditionalScanner call.
     */
    private var useAdditionalScannersOnly = false

    fun startScanFlow(
        timeout: Long = DEFAULT_SEARCHING_TIME,
        searchServiceMode: Boolean = false
    ): Flow<List<SelrivelDevice>> {
        val flows = ArrayList<Flow<SelrivelDevice>>()
        // If scannerCollection still holds scanners from an unstopped scan, those same instances
        // are started again.
        getScanners(searchServiceMode).forEach { flow ->
            flows.add(flow.startScan())
        }
        // A timeout of zero or less means no automatic stop, so the caller must call stopScan.
        if (timeout > 0) {
            coroutineScope.launch {
                stopper(timeout)
            }
        }
        return flows.merge()
            .filter { device -> deviceTypes.contains(device.type) }
            .filterForbiddenDevice()
            // Emits every device found so far, without duplicates
            .map { device ->
                mutex.withLock {
                    deviceSet.add(device)
                    deviceSet.toList()
                }
            }
            .onCompletion {
                mutex.withLock {
                    deviceSet.clear()
                }
                LOGGER.info("result: search completed")
            }
            .flowOn(Dispatchers.IO)
    }

    fun startScanFlow(
        timeout: Long = DEFAULT_SEARCHING_TIME,
        ssid: String
    ): Flow<List<SelrivelDevice>> {
        // The SSID only selects service mode, which is used when it matches the service-mode
        // pattern.
        return startScanFlow(
            timeout = timeout,
            searchServiceMode = SelrivelRegEx.DEVICE_ID_SERVICE_MODE_PATTERN.matches(ssid)
        )
    }

    /**
     * Clearing the cache makes the next getScanners call build a new set of scanners.
     */
    fun stopScan() {
        job.cancelChildren()
        scannerCollection.forEach { scanner ->
            scanner.stopScan()
        }
        scannerCollection.clear()
    }


    /**
     * Added scanners are used only when the last call passed useThisOnly as true. Otherwise
     * getScanners ignores them, and a change takes effect only once the cache is empty.
     */
    fun addAdditionalScanner(scanner: Scanner, useThisOnly: Boolean = false) {
        additionalScanners.add(scanner)
        useAdditionalScannersOnly = useThisOnly
    }

    /**
     * Applies the same type and forbidden filters as the scan flow, turning a rejected device into
     * a failure.
     */
    suspend fun scanDeviceByIp(deviceIp: String): Result<SelrivelDevice> {
        val result = HttpScanner.checkIsSelrivel(deviceIp)
        if (result.isSuccess) {
            val device = result.getOrThrow()
            if (isForbiddenDevice(device.deviceId).not() && deviceTypes.contains(device.type)) {
                return Result.success(device)
            } else {
                return Result.failure(Exception("Prohibited or filtered device"))
            }
        } else {
            // A failure from checkIsSelrivel is passed through unchanged.
            return result
        }
    }

    private fun getScanners(isServiceMode: Boolean): List<Scanner> {
        // Scanners are chosen in this order: additional-only, then service mode, then the normal
        // set.
        if (scannerCollection.isEmpty()) {
            when {
                useAdditionalScannersOnly && additionalScanners.isNotEmpty() -> {
                    scannerCollection.addAll(additionalScanners)
                }

                isServiceMode -> {
                    scannerCollection.add(HttpServiceModeScanner())
                }

                else -> {
                    scannerCollection.add(HttpIpScanner())

                    // Example: deviceTypes holding only ROVER gives an HTTP IP scanner plus one
                    // UDP multicast scanner.
                    if (deviceTypes.contains(DeviceType.ROVER) || deviceTypes.contains(DeviceType.BASE)) {
                        scannerCollection.add(UdpMulticastScanner())
                    }

                    if (deviceTypes.contains(DeviceType.POWERSTEER) ||
                        deviceTypes.contains(DeviceType.MOVING_BASE) ||
                        deviceTypes.contains(DeviceType.MOVING_ROVER) ||
                        deviceTypes.contains(DeviceType.CONTROL_SWITCH_PANEL)
                    ) {
                        val broadcastAddresses = listAllBroadcastAddresses()

                        // One broadcast scanner is made per address. With no address found, one
                        // scanner is made with its default arguments.
                        if (broadcastAddresses.isNotEmpty()) {
                            broadcastAddresses.forEach { address ->
                                scannerCollection.add(
                                    UdpBroadcastScanner(address)
                                )
                            }
                        } else {
                            scannerCollection.add(UdpBroadcastScanner())
                        }
                    }
                }
            }
        }

        return scannerCollection
    }

    /**
     * Always false when hideForbiddenDevices is false.
     */
    private fun isForbiddenDevice(deviceId: String): Boolean {
        return hideForbiddenDevices && Constants.SELRIVEL_NTRIP_BASE_LIST.contains(deviceId)
    }

    /**
     * Collects broadcast addresses of interfaces that are up and not loopback, keeping only
     * site-local ones. Addresses without a broadcast drop out at the null check.
     */
    private fun listAllBroadcastAddresses() =
        NetworkInterface.getNetworkInterfaces().asSequence()
            .filter { ni -> !ni.isLoopback && ni.isUp }
            .flatMap { it.interfaceAddresses }
            .mapNotNull { address -> address.broadcast }
            .filter { address -> address.isSiteLocalAddress }
            .mapNotNull { address -> address.hostAddress }
            .toList()

    private fun Flow<SelrivelDevice>.filterForbiddenDevice(): Flow<SelrivelDevice> =
        this.transform { device ->
            if (!isForbiddenDevice(device.deviceId)) emit(device)
        }

    companion object {
        private const val TAG = "Scanner_Selrivel"
        private val LOGGER: Logger = Logger.getLogger(TAG)

        /**
         * In milliseconds, as given to delay, so 30 seconds.
         */
        private const val DEFAULT_SEARCHING_TIME = 30_000L
    }
}
