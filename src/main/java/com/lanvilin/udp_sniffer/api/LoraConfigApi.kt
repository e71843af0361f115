/*
 * Retrofit endpoints that read and write the device's radio settings on one config path, with a
 * LoraConfig returned in both directions.
 */
package com.lanvilin.udp_sniffer.api

import com.lanvilin.udp_sniffer.entity.LoraConfig
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

interface LoraConfigApi {

    /**
     * Each bare query key names a field the reply should include. The radio and rtcm keys match
     * the SerializedName values in LoraConfig.
     */
    @GET(
        "api/v1.0/config" + "?" +
                "device_id&" +
                "device_mode&" +
                "status_flags&" +
                "radio_mode&" +
                "radio_freq&" +
                "radio_sf&" +
                "radio_bw&" +
                "radio_cr&" +
                "radio_power&" +
                "radio_power&" +
                "radio_pr_len&" +
                "radio_rssi&" +
                "radio_deviat&" +
                "radio_bitrate&" +
                "radio_gfsk&" +
                "radio_sync_w&" +
                "rtcm_src"
    )
    fun getLoraConfig(): Call<LoraConfig>

    @PUT("api/v1.0/config")
    fun putParams(@Body loraConfig: LoraConfig): Call<LoraConfig>
}
