/*
 * Runs each rover and base NTRIP settings call of the API inside withContext on the injected
 * dispatcher, so callers can suspend from any thread without blocking it. Getters return the
 * fetched DTO, and setters send a DTO and return whatever DTO the API answers with.
 */
package com.selrivel.selrivel_sdk.data.device.source.l2

import com.selrivel.selrivel_sdk.data.device.api.l2.L2NtripApi
import com.selrivel.selrivel_sdk.data.device.dto.l2.L2NtripBaseDto
import com.selrivel.selrivel_sdk.data.device.dto.l2.L2NtripRoverDto
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class L2NtripDeviceDataSource(
    private val ntripConfigApi: L2NtripApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    suspend fun getRoverNtrip(): L2NtripRoverDto =
        withContext(ioDispatcher) { ntripConfigApi.getRoverNtrip() }

    suspend fun setRoverNtrip(ntripRover: L2NtripRoverDto): L2NtripRoverDto =
        withContext(ioDispatcher) { ntripConfigApi.setRoverNtrip(ntripRover) }

    suspend fun getBaseNtrip(): L2NtripBaseDto =
        withContext(ioDispatcher) { ntripConfigApi.getBaseNtrip() }

    suspend fun setBaseNtrip(ntripBase: L2NtripBaseDto): L2NtripBaseDto =
        withContext(ioDispatcher) { ntripConfigApi.setBaseNtrip(ntripBase) }

}
