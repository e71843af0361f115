package com.selrivel.data.repository

import com.selrivel.data.model.Geomagnetic

/**
 * The earth's magnetic field at a place and time, from the World Magnetic Model.
 */
interface GeomagneticRepository : SelrivelDataRepository {
    suspend fun getGeomagnetic(latitude: Double, longitude: Double, altitude: Double, year: String): Result<Geomagnetic>
}
