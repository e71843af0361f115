/*
 * Runs each Witmotion IMU configuration read and write on ioDispatcher, suspending the caller
 * until the AsbImuWitmotionApi call returns and passing its result or exception straight back.
 */
package com.selrivel.selrivel_sdk.data.device.source.asb

import com.selrivel.selrivel_sdk.data.device.api.asb.AsbImuWitmotionApi
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbImuWitmotionConfigDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AsbImuWitmotionDeviceDataSource(
    private val witmotionApi: AsbImuWitmotionApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    suspend fun getImuConfig(): AsbImuWitmotionConfigDto = withContext(ioDispatcher) {
        witmotionApi.getImuConfig()
    }

    suspend fun setImuConfig(config: EcuDto<AsbImuWitmotionConfigDto>): EcuDto<AsbImuWitmotionConfigDto> =
        withContext(ioDispatcher) { witmotionApi.putImuConfig(config) }
}
