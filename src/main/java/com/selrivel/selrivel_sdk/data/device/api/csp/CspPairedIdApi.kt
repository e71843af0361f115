/*
 * Reads and writes a device's paired_id through its config endpoint: the GET names the key as a
 * bare query name, and the PUT sends a CspPairedIdDto body.
 */
package com.selrivel.selrivel_sdk.data.device.api.csp

import com.selrivel.selrivel_sdk.data.device.dto.csp.CspPairedIdDto

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

interface CspPairedIdApi {

    @GET("config?paired_id")
    suspend fun getPairedId(): CspPairedIdDto

    @PUT("config")
    suspend fun putPairedId(@Body pairedId: CspPairedIdDto): CspPairedIdDto
}
