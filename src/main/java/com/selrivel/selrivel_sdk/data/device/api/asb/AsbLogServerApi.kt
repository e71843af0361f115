/*
 * Reads and writes the ECU's log server IP and port as Retrofit suspend calls.
 */
package com.selrivel.selrivel_sdk.data.device.api.asb

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbLogServerDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

/**
 * Address of the server the steering sends its logs to.
 */
interface AsbLogServerApi {

    /**
     * Both keys come back in one response, so IP and port are always read together.
     */
    @GET("ECU/config?e_server_ip&e_server_port")
    suspend fun getLogServer(): AsbLogServerDto

    @PUT("config")
    suspend fun putLogServer(@Body logServer: EcuDto<AsbLogServerDto>): EcuDto<AsbLogServerDto>
}
