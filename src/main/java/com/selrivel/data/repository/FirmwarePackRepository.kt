package com.selrivel.data.repository

import com.selrivel.data.model.FirmwarePack
import com.selrivel.model.DeviceType
import kotlinx.coroutines.flow.Flow

/**
 * The firmware packs published for a device, newest first.
 */
interface FirmwarePackRepository : FirebaseRepository {
    fun getFirmwarePacksEcu(serialNumber: String, deviceType: DeviceType): Flow<List<FirmwarePack>>
    fun getFirmwarePacksImu(serialNumber: String): Flow<List<FirmwarePack>>
}
