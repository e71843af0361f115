/*
 * Reads and writes an L2 device's NTRIP settings through its config endpoint, in two groups: base
 * settings use ntrip_srv_ keys and rover settings use ntrip_cl_ keys.
 */
package com.selrivel.selrivel_sdk.data.device.api.l2

import com.selrivel.selrivel_sdk.data.device.dto.l2.L2NtripBaseDto
import com.selrivel.selrivel_sdk.data.device.dto.l2.L2NtripRoverDto

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

interface L2NtripApi {

    @GET("config?ntrip_srv_ip&ntrip_srv_url&ntrip_srv_port&ntrip_srv_mp&ntrip_srv_aut")
    suspend fun getBaseNtrip(): L2NtripBaseDto

    /**
     * The rover group asks for one more key than the base group, ntrip_cl_ep.
     */
    @GET("config?ntrip_cl_ip&ntrip_cl_url&ntrip_cl_ep&ntrip_cl_port&ntrip_cl_mp&ntrip_cl_aut")
    suspend fun getRoverNtrip(): L2NtripRoverDto

    /**
     * Both setters PUT to the same config path, so only the body tells them apart.
     */
    @PUT("config")
    suspend fun setBaseNtrip(@Body ntripBase: L2NtripBaseDto): L2NtripBaseDto

    @PUT("config")
    suspend fun setRoverNtrip(@Body ntripRover: L2NtripRoverDto): L2NtripRoverDto
}
