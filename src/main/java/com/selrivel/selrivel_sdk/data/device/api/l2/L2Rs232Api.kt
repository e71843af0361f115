/*
 * Reads and writes the receiver's RS-232 baud rate on the config endpoint as an L2Rs232Dto both
 * ways, and the PUT returns the decoded reply.
 */
package com.selrivel.selrivel_sdk.data.device.api.l2

import com.selrivel.selrivel_sdk.data.device.dto.l2.L2Rs232Dto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

/**
 * Baud rate of the receiver's RS-232 port.
 */
interface L2Rs232Api {

    @GET("config?rs232_a_baud")
    suspend fun getRs232BaudRate(): L2Rs232Dto

    @PUT("config")
    suspend fun putRs232BaudRate(@Body rs232: L2Rs232Dto): L2Rs232Dto
}
