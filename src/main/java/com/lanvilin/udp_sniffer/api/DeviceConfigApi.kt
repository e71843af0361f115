/*
 * Retrofit GET of the device config, parsed from JSON into a Device.
 */
package com.lanvilin.udp_sniffer.api

import com.lanvilin.udp_sniffer.entity.Device
import retrofit2.Call
import retrofit2.http.GET

interface DeviceConfigApi {
    @GET("api/v1.0/config?device_id&device_mode&status_flags")
    fun getDeviceConfig(): Call<Device>
}
