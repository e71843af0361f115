package com.selrivel.device.controller.eps_touch

import com.espressif.iot.esptouch.IEsptouchResult
import com.selrivel.selrivel_sdk.data.scanner.http.HttpScanner
import com.selrivel.model.SelrivelDevice
import kotlinx.coroutines.channels.ProducerScope

/**
 * Function for scanning devices and checking are they selrivel devices or not.
 *
 * It execute scan of devices using esptouchTask, after receive results of scan it will iterate over
 * devices and checking are they selrivel devices or not using http request.
 *
 * @param scanner EspTouchScanner instance for scanning devices.
 */
internal suspend fun ProducerScope<SelrivelDevice>.scanForSelrivelDevices(scanner: EspTouchScanner) {
    // Only successful results are checked; trySend does not suspend, and a device is dropped if
    // the channel cannot take it.
    val result: List<IEsptouchResult> = scanner.esptouchTask.executeForResults(scanner.expectCount)
    result.forEach {
        if (it.isSuc) {
            it.inetAddress.hostAddress?.let { ip ->
                HttpScanner.checkIsSelrivel(ip).onSuccess { device ->
                    trySend(device)
                }
            }
        }
    }
    // Stop only after every result has been checked.
    scanner.stopScan()
}
