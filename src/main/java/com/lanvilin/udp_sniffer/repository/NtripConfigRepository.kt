/*
 * Reads and writes a device's DeviceNtripConfig through NtripConfigApi and reports results to the
 * given callback. Each request replaces the shared call and sets isGet before it is enqueued, and
 * both outcome handlers clear call afterwards. Because call and isGet are single fields, callers
 * need to keep one request in flight at a time: a second request overwrites both, and the first
 * response is then reported with the second's isGet.
 */
package com.lanvilin.udp_sniffer.repository

import com.lanvilin.udp_sniffer.api.L2DeviceController
import com.lanvilin.udp_sniffer.api.NtripConfigApi
import com.lanvilin.udp_sniffer.entity.DeviceNtripConfig
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NtripConfigRepository(
    val onResponse: DeviceConfigCallback<DeviceNtripConfig>
) : BaseRepository<DeviceNtripConfig>() {

    override fun sendRequest(ip: String, type: String) {
        call = L2DeviceController.instance(ip, L2DeviceController.HHTP_PORT)
            .create(NtripConfigApi::class.java)
            .getNtripRoverConfig()
        // A read's result is passed on with updateView true.
        isGet = true
        call?.enqueue(this)
    }

    override fun putSettings(ip: String, deviceNtripConfig: DeviceNtripConfig) {
        call = L2DeviceController.instance(ip, L2DeviceController.HHTP_PORT)
            .create(NtripConfigApi::class.java)
            .putParams(deviceNtripConfig)
        // The config returned after a put is passed on with updateView false.
        isGet = false
        call?.enqueue(this)
    }

    override fun onFailure(call: Call<DeviceNtripConfig>, t: Throwable) {
        super.onFailure(call, t)
        onResponse.onError(t.localizedMessage)
        // this. is needed because the call parameter shadows the field.
        this.call = null
    }

    override fun onResponse(
        call: Call<DeviceNtripConfig>,
        response: Response<DeviceNtripConfig>
    ) {
        if (response.isSuccessful) {
            response.body()?.let {
                onResponse?.onDeviceResponse(it, isGet)
            }
        } else {
            response?.errorBody()
                ?.let { onResponse?.onError(it?.string()) }
        }
        this.call = null
    }
}
