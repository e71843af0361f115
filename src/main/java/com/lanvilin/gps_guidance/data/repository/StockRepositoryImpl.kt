/*
 * Marks an equipment stock entry as client-configured by device id and returns the DAO's Int
 * result unchanged.
 */
package com.lanvilin.gps_guidance.data.repository

import com.lanvilin.datastore.SelriVelSpatiaDatabase
import com.lanvilin.domain.repository.StockRepository

class StockRepositoryImpl(
    private val database: SelriVelSpatiaDatabase
) : StockRepository {
    override fun setStokeDeviceAsConfigured(deviceId: String): Int {
        return database.equipmentStockDao().setStockAsClientConfigured(deviceId)
    }
}
