/*
 * Each target has two forms: a flow of loading states for progress, and a suspend call that gives
 * the File or a failure.
 */
package com.selrivel.data.repository

import com.selrivel.data.model.FirmwarePack
import com.selrivel.io.LoadingState
import com.selrivel.model.DeviceType
import java.io.File
import kotlinx.coroutines.flow.Flow

/**
 * Downloads the firmware file of a pack to the local firmware folder.
 */
interface FirmwareFileRepository : FirebaseRepository {
    fun downloadFirmwareImuWithProgress(pack: FirmwarePack): Flow<LoadingState<File>>
    suspend fun downloadFirmwareImu(pack: FirmwarePack): Result<File>
    /**
     * The ECU forms also take the device type.
     */
    fun downloadFirmwareEcuWithProgress(pack: FirmwarePack, deviceType: DeviceType): Flow<LoadingState<File>>
    suspend fun downloadFirmwareEcu(pack: FirmwarePack, deviceType: DeviceType): Result<File>
}
