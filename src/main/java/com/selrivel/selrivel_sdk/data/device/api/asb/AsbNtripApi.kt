/*
 * Reads and writes the ECU's NTRIP settings for both sides: base maps to the ntrip_srv keys and
 * rover to the ntrip_cl keys.
 */
package com.selrivel.selrivel_sdk.data.device.api.asb

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbNtripBaseDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbNtripRoverDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

/**
 * NTRIP client (rover) and server (base) settings of the steering.
 */
interface AsbNtripApi {

    /**
     * Each GET requests only one side's four keys: ip, port, mp and aut.
     */
    @GET("ECU/config?ntrip_srv_ip&ntrip_srv_port&ntrip_srv_mp&ntrip_srv_aut")
    suspend fun getBaseNtrip(): AsbNtripBaseDto

    @GET("ECU/config?ntrip_cl_ip&ntrip_cl_port&ntrip_cl_mp&ntrip_cl_aut")
    suspend fun getRoverNtrip(): AsbNtripRoverDto

    /**
     * Both setters share the config path, so only the DTO inside EcuDto tells which side is
     * written.
     */
    @PUT("config")
    suspend fun setBaseNtrip(@Body ntripBase: EcuDto<AsbNtripBaseDto>): EcuDto<AsbNtripBaseDto>

    @PUT("config")
    suspend fun setRoverNtrip(@Body ntripRover: EcuDto<AsbNtripRoverDto>): EcuDto<AsbNtripRoverDto>
}
