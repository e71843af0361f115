/*
 * Reads and writes the fix types and satellite set through the positioning API, moving each call
 * onto the injected dispatcher (Dispatchers.IO by default). withContext suspends the caller until
 * the API call ends and returns its result, or rethrows its exception in the caller. Nothing is
 * cached.
 */
package com.selrivel.selrivel_sdk.data.device.source.asb

import com.selrivel.selrivel_sdk.data.device.api.asb.AsbPositioningApi
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbFixTypeDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSatellitesDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AsbPositioningDeviceDataSource(
    private val deviceApi: AsbPositioningApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    suspend fun getFixTypes(): AsbFixTypeDto = withContext(ioDispatcher) {
        deviceApi.getFixTypes()
    }

    /**
     * The result is the EcuDto the API returns, not the argument, so callers get whatever the API
     * sends back.
     */
    suspend fun setFixTypes(fixType: EcuDto<AsbFixTypeDto>): EcuDto<AsbFixTypeDto> =
        withContext(ioDispatcher) {
            deviceApi.setFixTypes(fixType)
        }

    suspend fun getSatelliteSet(): AsbSatellitesDto = withContext(ioDispatcher) {
        deviceApi.getSatelliteSet()
    }

    suspend fun setSatelliteSet(satellites: EcuDto<AsbSatellitesDto>): EcuDto<AsbSatellitesDto> =
        withContext(ioDispatcher) {
            deviceApi.setSatelliteSet(satellites)
        }
}
