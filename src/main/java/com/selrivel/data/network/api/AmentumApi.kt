package com.selrivel.data.network.api

import com.selrivel.data.network.dto.GeoidHeightDto
import com.selrivel.data.network.dto.GeomagneticDto
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The Amentum web services: the World Magnetic Model (geomag) and the EGM2008 geoid (gravity).
 */
interface AmentumApi {

    @GET("wmm/magnetic_field")
    suspend fun getMagnetometerConfig(
        @Query("latitude") latitude: Double,
        @Query("longitude") longitude: Double,
        @Query("altitude") altitude: Double,
        @Query("year") year: String,
    ): GeomagneticDto

    @GET("egm2008/geoid_height")
    suspend fun getGeoidHeight(
        @Query("latitude") latitude: Double,
        @Query("longitude") longitude: Double,
    ): GeoidHeightDto
}
