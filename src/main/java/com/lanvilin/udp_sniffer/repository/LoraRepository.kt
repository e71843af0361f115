/*
 * Reads and writes a device's LoRa configuration over HTTP through L2DeviceController on
 * HHTP_PORT. sendRequest fetches the config with getLoraConfig, and putSettings sends a given
 * config with putParams. Each stores its pending call in the inherited call field and sets isGet.
 * onResponse passes isGet on to onDeviceResponse, so the listener can tell a read from a write.
 * Both callbacks clear call when they finish.
 */
package com.lanvilin.udp_sniffer.repository

import android.content.Context
import android.util.Log

import com.lanvilin.udp_sniffer.api.L2DeviceController
import com.lanvilin.udp_sniffer.api.LoraConfigApi
import com.lanvilin.udp_sniffer.entity.LoraConfig

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoraRepository (val onResponce: DeviceConfigCallback<LoraConfig>, val applicationContext: Context) : BaseRepository<LoraConfig>(), Callback<LoraConfig> {

    override fun sendRequest(ip: String, type: String) {
        // deviceId is passed to the controller here only, and putSettings builds its controller
        // without it.
        call = L2DeviceController.instance(applicationContext, ip, L2DeviceController.HHTP_PORT, deviceId)
            .create(LoraConfigApi::class.java).getLoraConfig()
        L2DeviceController.httpLogger?.logEvent(call?.request()?.url.toString())
        // isGet holds the kind of the most recently started request, so overlapping requests
        // report the later one's kind.
        isGet = true
        call?.enqueue(this)
    }

    override fun putSettings(ip: String, loraConfig: LoraConfig) {
        val loraConfigApi = L2DeviceController
            .instance(applicationContext, ip, L2DeviceController.HHTP_PORT)
            .create(LoraConfigApi::class.java)
        Log.d("Gson", gson.toJson(loraConfig))
        call = loraConfigApi.putParams(loraConfig)
        isGet = false
        call?.enqueue(this)
    }

    override fun onResponse(call: Call<LoraConfig>, response: Response<LoraConfig>) {
        L2DeviceController.httpLogger?.logEvent(response.toString())
        if (response.isSuccessful) {
            val loraConfig = response.body()
            loraConfig?.let {
                L2DeviceController.httpLogger?.logEvent(gson.toJson(loraConfig))
                onResponce.onDeviceResponse(it, isGet)
            }
        } else response.errorBody()?.let {
            onResponce.onError(it.string())
        }
        // Clearing call marks that no request is pending once the response has been handled.
        this.call = null
    }

    override fun onFailure(call: Call<LoraConfig>, t: Throwable) {
        // BaseRepository's own failure handling runs before the message goes to the listener and
        // the logger.
        super.onFailure(call, t)
        onResponce.onError(t.localizedMessage)
        t.localizedMessage?.let { L2DeviceController.httpLogger?.logEvent(it) }
        this.call = null
    }
}
