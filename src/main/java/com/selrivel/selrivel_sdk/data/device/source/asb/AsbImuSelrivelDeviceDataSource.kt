/*
 * Runs each IMU configuration and quality call of AsbImuSelrivelApi on ioDispatcher and returns
 * the API's result unchanged. Each method suspends the caller until its call finishes there. Any
 * exception from the API reaches the caller through withContext.
 */
package com.selrivel.selrivel_sdk.data.device.source.asb

import com.selrivel.selrivel_sdk.data.device.api.asb.AsbImuSelrivelApi
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbImuSelrivelConfigDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbImuSelrivelQualityDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AsbImuSelrivelDeviceDataSource(
    private val selrivelApi: AsbImuSelrivelApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    suspend fun getImuConfig(): AsbImuSelrivelConfigDto = withContext(ioDispatcher) {
        selrivelApi.getImuConfig()
    }

    /**
     * Returns the API's reply to the EcuDto-wrapped config, not the argument passed in.
     */
    suspend fun setImuConfig(config: EcuDto<AsbImuSelrivelConfigDto>): EcuDto<AsbImuSelrivelConfigDto> =
        withContext(ioDispatcher) { selrivelApi.putImuConfig(config) }

    suspend fun getImuQuality(): AsbImuSelrivelQualityDto =
        withContext(ioDispatcher) { selrivelApi.getImuQuality() }
}
