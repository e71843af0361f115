package com.selrivel.selrivel_sdk.data.scanner

import com.selrivel.model.SelrivelDevice
import kotlinx.coroutines.flow.Flow

/**
 * A way to find devices on the network. startScan emits each device as it answers until
 * stopScan is called.
 */
interface Scanner {
    fun startScan(): Flow<SelrivelDevice>
    fun stopScan()
}
