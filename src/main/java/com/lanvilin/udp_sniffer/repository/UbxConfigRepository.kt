/*
 * Reads and writes a device's UBX configuration over HTTP with Retrofit, acting as its own
 * callback for both requests. sendRequest and putSettings build a call to the device IP, record in
 * isGet whether it is a read or a write, and enqueue it. onResponse and onFailure log the outcome,
 * pass the body or error text to onResponce, then clear call. Because call and isGet are single
 * shared fields, a reply reports the isGet of the request started most recently.
 */
package com.lanvilin.udp_sniffer.repository

import android.content.Context

import com.lanvilin.udp_sniffer.api.L2DeviceController
import com.lanvilin.udp_sniffer.api.UbxConfigApi
import com.lanvilin.udp_sniffer.entity.UbxConfig

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UbxConfigRepository(val onResponce: DeviceConfigCallback<UbxConfig>, val applicationContext: Context) : BaseRepository<UbxConfig>(),
        Callback<UbxConfig> {

    override fun sendRequest(ip: String, type: String) {
        call = L2DeviceController.instance(applicationContext, ip, L2DeviceController.HHTP_PORT, deviceId)
                .create(UbxConfigApi::class.java).getUbxConfig()
        L2DeviceController.httpLogger?.logEvent(call?.request()?.url.toString())
        isGet = true
        call?.enqueue(this)
    }

    override fun putSettings(ip: String, deviceConfig: UbxConfig) {
        call = L2DeviceController.instance(applicationContext, ip, L2DeviceController.HHTP_PORT)
                .create(UbxConfigApi::class.java).putParams(deviceConfig)
        isGet = false
        call?.enqueue(this)
    }

    override fun onFailure(call: Call<UbxConfig>, t: Throwable) {
        super.onFailure(call, t)
        t.localizedMessage?.also {
            L2DeviceController.httpLogger?.logEvent(it)
        }
        onResponce.onError(t.localizedMessage)
        this@UbxConfigRepository.call = null
    }

    override fun onResponse(call: Call<UbxConfig>, response: Response<UbxConfig>) {
        L2DeviceController.httpLogger?.logEvent(response.toString())
        // A successful reply with no body, or a failed one with no error body, is passed to
        // onResponce by neither branch.
        if (response.isSuccessful) {
            response.body()?.also { result ->
                L2DeviceController.httpLogger?.logEvent(gson.toJson(result))
                onResponce.onDeviceResponse(result, isGet)
            }
        } else {
            response.errorBody()?.also {
                onResponce.onError(it.string())
            }
        }
        this@UbxConfigRepository.call = null

    }

}
