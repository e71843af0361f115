package com.selrivel.selrivel_sdk.data.scanner.http

import com.selrivel.model.SelrivelDevice
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Runs three probe rounds (skipped while not scanning), then stops the scanner.
internal suspend fun CoroutineScope.scanLoop(scanner: HttpServiceModeScanner, scope: ProducerScope<SelrivelDevice>) {
    repeat(3) {
        if (scanner.isScanning) {
            // join makes each probe finish before the delay, so rounds never overlap.
            launch { scope.probe() }.join()
            delay(HttpServiceModeScanner.SEARCH_DELAY)
        }
    }
    // Runs even when no round ran.
    scanner.stopScan()
}
