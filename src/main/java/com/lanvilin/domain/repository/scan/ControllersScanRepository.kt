/*
 * Contract for a controller scan that streams lists of found controllers for chosen device types
 * as a flow and can be stopped.
 */
package com.lanvilin.domain.repository.scan

import com.lanvilin.domain.entity.ControllerData
import com.selrivel.model.DeviceType
import kotlinx.coroutines.flow.Flow

interface ControllersScanRepository {

    fun scan(
        timeoutMillis: Long = SCAN_TIMEOUT_MILLISECONDS,
        deviceTypes: List<DeviceType>,
    ): Flow<List<ControllerData>>

    fun stopScan()

    companion object {
        // 25 * 1000L gives 25000 ms, the default scan timeout.
        const val SCAN_TIMEOUT_MILLISECONDS = 25 * 1000L
    }
}
