/*
 * Fetches the geoid height for a latitude and longitude through AmentumApi and returns the decoded
 * GeoidHeightDto without changing it.
 */
package com.selrivel.data.network.source

import com.selrivel.data.network.api.AmentumApi
import com.selrivel.data.network.dto.GeoidHeightDto
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GeoidHeightNetworkDataSource(
    private val amentumApi: AmentumApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    suspend fun getGeoidHeight(latitude: Double, longitude: Double): GeoidHeightDto =
        withContext(ioDispatcher) {
            amentumApi.getGeoidHeight(latitude = latitude, longitude = longitude)
        }
}
