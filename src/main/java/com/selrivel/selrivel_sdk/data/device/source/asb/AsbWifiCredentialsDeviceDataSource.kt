/*
 * Reads and writes Wi-Fi credentials through suspend functions, each running one API call inside
 * withContext on the injected dispatcher, which defaults to Dispatchers.IO.
 */
package com.selrivel.selrivel_sdk.data.device.source.asb

import com.selrivel.selrivel_sdk.data.device.api.asb.AsbWifiCredentialsApi
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbWifiCredentialsDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AsbWifiCredentialsDeviceDataSource(
    private val wifiApi: AsbWifiCredentialsApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {

    suspend fun getWifiCredentials(): AsbWifiCredentialsDto =
        withContext(ioDispatcher) {
            wifiApi.getWifiCredentials()
        }

    /**
     * Credentials go out wrapped in EcuDto, and the API's returned wrapper is passed back as is;
     * failures are not caught.
     */
    suspend fun putWifiCredentials(
        wifiCredentials: EcuDto<AsbWifiCredentialsDto>,
    ): EcuDto<AsbWifiCredentialsDto> =
        withContext(ioDispatcher) {
            wifiApi.putWifiCredentials(wifiCredentials)
        }

}
