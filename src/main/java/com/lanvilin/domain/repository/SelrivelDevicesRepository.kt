package com.lanvilin.domain.repository

import com.lanvilin.domain.entity.base.Complete
import com.lanvilin.domain.entity.device.DeviceEntity

/**
 * Repository is used to fetch either single or all equipment devices entities in app.
 */
interface SelrivelDevicesRepository {
    suspend fun read(specification: ReadSpecification): Result<List<DeviceEntity>>

    /**
     * Default body: getOrThrow rethrows a failed read, and first() throws NoSuchElementException
     * if the ActiveDevice read returns an empty list.
     */
    suspend fun getActiveDevice(): DeviceEntity = read(ReadSpecification.ActiveDevice).getOrThrow().first()

    suspend fun setActiveDevice(deviceEntity: DeviceEntity): Complete

    /**
     * Recreate equipment devices table (DB re-populate). All manually created devices will be removed!
     */
    suspend fun reset(): Complete

    /**
     * Upsert device entity (Add / Update existing)
     * @param isRecreateLocationProvider Is needed to rebuild the location source service
     */
    suspend fun upsert(deviceEntity: DeviceEntity, isRecreateLocationProvider: Boolean = true): Result<Int>

    suspend fun delete(device: DeviceEntity): Result<Int>

    /**
     *  Copy free vehicle to selrivel devices table
     */
    suspend fun migrateEquipmentToDb(): Result<Int>
}
