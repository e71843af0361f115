/*
 * Streams controller scan results from the SDK scanner and converts each emitted device list into
 * domain ControllerData. The most recent scanner is kept in a field so that stopScan can reach it.
 */
package com.lanvilin.data.reposiotry

import com.lanvilin.data.DataKoinModule
import com.lanvilin.domain.entity.ControllerData
import com.lanvilin.domain.entity.asControllerData
import com.lanvilin.domain.repository.scan.ControllersScanRepository
import com.selrivel.selrivel_sdk.SelrivelScanner
import com.selrivel.model.DeviceType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class AsbControllersScanRepository : ControllersScanRepository {

    /**
     * Null until the first scan, so calling stopScan before then does nothing.
     */
    private var internalSelrivelScanner: SelrivelScanner? = null

    // Stops any running scan before a new scanner replaces it
    private fun provideSelrivelScanner(deviceTypes: List<DeviceType>): SelrivelScanner {
        stopScan()
        return DataKoinModule.getSelriVelScanner(deviceTypes).also {
            internalSelrivelScanner = it
        }
    }

    override fun scan(
        timeoutMillis: Long,
        deviceTypes: List<DeviceType>,
    ): Flow<List<ControllerData>> {
        // Each emission is a whole list, and every element in it is converted; the timeout is
        // passed to the scanner unchanged.
        return provideSelrivelScanner(deviceTypes).startScanFlow(timeoutMillis).map {
            it.map {
                it.asControllerData()
            }
        }
    }

    override fun stopScan() {
        internalSelrivelScanner?.stopScan()
    }
}
