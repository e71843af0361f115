package com.selrivel.selrivel_sdk.data.device.api.l2

import com.selrivel.selrivel_sdk.data.device.dto.l2.L2LogServerDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

/**
 * Address of the server the receiver sends its logs to.
 */
interface L2LogServerApi {

    @GET("config?e_server_ip&e_server_port")
    suspend fun getLogServer(): L2LogServerDto

    @PUT("config")
    suspend fun putLogServer(@Body logServer: L2LogServerDto): L2LogServerDto
}
