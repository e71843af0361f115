/*
 * Reads vehicle brand and model reference data and syncs it with the server.
 */
package com.lanvilin.domain.repository

import com.lanvilin.domain.entity.vehicle.VehicleRefbookEntity
import com.maximchuk.rest.api.client.http.HttpException
import java.io.IOException
import mobi.lanvilin.sync.exception.DocumentProccessException

interface RefbookRepository {
    suspend fun getRefbookVehicleBrand(): List<VehicleRefbookEntity>
    suspend fun getRefbookVehicleModel(brand: String): List<VehicleRefbookEntity>
    suspend fun getRefbookVehicleById(refbookVehicleId: Int): VehicleRefbookEntity
    suspend fun syncRefbookVehicle(isOnlyHasHandshake: Boolean)
    @Throws(HttpException::class, IOException::class, DocumentProccessException::class)
    fun firstSyncRefbookVehicle(isOnlyHasHandshake:Boolean)
}
