/*
 * Retrofit endpoints that read the RTK mode, fixed position and survey-in limits from the shared
 * config path and write them back as a UbxConfig.
 */
package com.lanvilin.udp_sniffer.api

import com.lanvilin.udp_sniffer.entity.UbxConfig
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

interface UbxConfigApi {

    @GET(
        "api/v1.0/config" + "?" +
                "rtk_mode&" +
                "fix_pos_lat&" +
                "fix_pos_lon&" +
                "fix_pos_height&" +
                "svin_min_dur&" +
                "svin_acc_limit"
    )
    fun getUbxConfig(): Call<UbxConfig>

    @PUT("api/v1.0/config")
    fun putParams(@Body ubxConfig: UbxConfig): Call<UbxConfig>
}
