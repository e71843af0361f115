/*
 * Exposes the NTRIP API's rover and base get and set calls as suspend functions that run on an
 * injected dispatcher, so callers on any coroutine context, including the main thread, can use
 * them. No state is kept between calls; each method just forwards to the API, and setters send an
 * EcuDto-wrapped value and return the EcuDto the API gives back.
 */
package com.selrivel.selrivel_sdk.data.device.source.asb

import com.selrivel.selrivel_sdk.data.device.api.asb.AsbNtripApi
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbNtripBaseDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbNtripRoverDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AsbNtripDeviceDataSource(
    private val ntripApi: AsbNtripApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    suspend fun getRoverNtrip(): AsbNtripRoverDto = withContext(ioDispatcher) {
        ntripApi.getRoverNtrip()
    }

    suspend fun setRoverNtrip(ntripRover: EcuDto<AsbNtripRoverDto>): EcuDto<AsbNtripRoverDto> =
        withContext(ioDispatcher) {
            ntripApi.setRoverNtrip(ntripRover)
        }

    suspend fun getBaseNtrip(): AsbNtripBaseDto = withContext(ioDispatcher) {
        ntripApi.getBaseNtrip()
    }

    suspend fun setBaseNtrip(ntripBase: EcuDto<AsbNtripBaseDto>): EcuDto<AsbNtripBaseDto> =
        withContext(ioDispatcher) {
            ntripApi.setBaseNtrip(ntripBase)
        }
}
