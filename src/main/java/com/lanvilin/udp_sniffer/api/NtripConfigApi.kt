/*
 * Retrofit calls to the device config endpoint: the GET names NTRIP, Wi-Fi and server fields in
 * its query to read them, and the PUT sends a DeviceNtripConfig body and parses the reply as one.
 */
package com.lanvilin.udp_sniffer.api

import com.lanvilin.udp_sniffer.entity.DeviceNtripConfig
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

interface NtripConfigApi {

    @GET("api/v1.0/config?device_id&device_mode&status_flags&e_server_ip&e_server_port&ntrip_cl_ip&ntrip_cl_port&ntrip_cl_mp&ntrip_cl_aut&wifi_ssid&wifi_password&ntrip_srv_ip&ntrip_srv_port&ntrip_srv_mp&ntrip_srv_aut")
    fun getNtripRoverConfig(): Call<DeviceNtripConfig>

    @PUT("api/v1.0/config")
    fun putParams(@Body deviceNtripConfig: DeviceNtripConfig): Call<DeviceNtripConfig>
}
