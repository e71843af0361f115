package com.selrivel.data.repository

/**
 * The height of the geoid above the ellipsoid at a place, in meters.
 */
interface GeoidHeightRepository : SelrivelDataRepository {
    suspend fun getGeoidHeight(latitude: Double, longitude: Double): Result<Double>
}
