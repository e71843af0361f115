/*
 * Fetches geomagnetic data for a latitude, longitude, altitude and year by calling AmentumApi and
 * returns the GeomagneticDto the API produces.
 */
package com.selrivel.data.network.source

import com.selrivel.data.network.api.AmentumApi
import com.selrivel.data.network.dto.GeomagneticDto
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GeomagneticNetworkDataSource(
    private val amentumApi: AmentumApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    suspend fun getGeomagnetic(
        latitude: Double,
        longitude: Double,
        altitude: Double,
        year: String,
    ): GeomagneticDto = withContext(ioDispatcher) {
        // All four arguments pass through unchanged, with year kept as a String, and the call runs
        // on ioDispatcher, which defaults to Dispatchers.IO.
        amentumApi.getMagnetometerConfig(
            latitude = latitude,
            longitude = longitude,
            altitude = altitude,
            year = year,
        )
    }
}
