/*
 * Fetches a Device from one device through DeviceConfigApi and passes it to the
 * DeviceConfigCallback given at construction. The repository is itself the Retrofit callback, so
 * each sendRequest enqueues one request whose outcome arrives in onResponse or onFailure. It keeps
 * no Call, so a request sent from here cannot be cancelled.
 */
package com.lanvilin.udp_sniffer.repository

import com.lanvilin.udp_sniffer.api.DeviceConfigApi
import com.lanvilin.udp_sniffer.api.L2DeviceController
import com.lanvilin.udp_sniffer.entity.Device
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DeviceRepository(
    val onResponce: DeviceConfigCallback<Device>,
    val ip: String? = null,
    var deviceId: String? = null
) : Callback<Device> {

    /**
     * With no ip, the request goes to L2DeviceController.DEFAULT_IP. The port is 8888 in both cases.
     */
    fun sendRequest() {
        (if (ip == null) {
            L2DeviceController.instance(L2DeviceController.DEFAULT_IP, L2DeviceController.HHTP_PORT)
        } else {
            L2DeviceController.instance(ip, L2DeviceController.HHTP_PORT)
        })
            .create(DeviceConfigApi::class.java)
            .getDeviceConfig()
            .enqueue(this)
    }

    override fun onFailure(call: Call<Device>, t: Throwable) {
        // localizedMessage can be null, which onError accepts.
        onResponce.onError(t.localizedMessage)
    }

    override fun onResponse(call: Call<Device>, response: Response<Device>) {
        if (response.isSuccessful) {
            val resp = response.body()
            // A successful response with no body reaches neither callback method.
            if (resp != null) {
                onResponce.onDeviceResponse(resp, true)
            }
        } else {
            // An unsuccessful response without an error body is dropped as well.
            response.errorBody()?.let {
                onResponce.onError(it.string())
            }
        }
    }
}
