/*
 * Reads and writes the allowed fix types and allowed constellations. Each setting has a GET that
 * names one ECU field in its query and decodes the bare DTO. Each also has a PUT that sends the
 * DTO wrapped in EcuDto to config and decodes the reply as that wrapper.
 */
package com.selrivel.selrivel_sdk.data.device.api.asb

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbFixTypeDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSatellitesDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

interface AsbPositioningApi {
    @GET("ECU/config?allowed_fixtype")
    suspend fun getFixTypes(): AsbFixTypeDto

    @PUT("config")
    suspend fun setFixTypes(
        @Body fixType: EcuDto<AsbFixTypeDto>
    ): EcuDto<AsbFixTypeDto>

    @GET("ECU/config?allowed_constellation")
    suspend fun getSatelliteSet(): AsbSatellitesDto

    @PUT("config")
    suspend fun setSatelliteSet(
        @Body satellites: EcuDto<AsbSatellitesDto>
    ): EcuDto<AsbSatellitesDto>
}
