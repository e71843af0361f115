/*
 * Finds the local file for a firmware pack and hands it back straight away when it already exists,
 * and otherwise asks the data source to download the pack's url into that same file. An existing
 * file with the same name is returned without downloading. IMU firmware always goes in one fixed
 * folder, while ECU firmware goes in a folder chosen from the device type by getLocalPath. Each
 * kind has two forms: a Flow of LoadingState that reports download progress, and a suspend call
 * that returns a single Result.
 */
package com.selrivel.data.repository.impl

import com.selrivel.data.firebase.source.FirmwareFileFirebaseDataSource
import com.selrivel.data.model.FirmwarePack
import com.selrivel.data.repository.FirmwareFileRepository
import com.selrivel.file_provider.FirmwareFolder
import com.selrivel.io.LoadingState
import com.selrivel.model.DeviceType

import java.io.File

import kotlin.Result

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class FirmwareFileRepositoryImpl(
    private val dataSource: FirmwareFileFirebaseDataSource,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
): FirmwareFileRepository {

    /**
     * The file check sits inside the flow builder, so it runs each time the flow is collected, not
     * when this method is called.
     */
    override fun downloadFirmwareImuWithProgress(pack: FirmwarePack): Flow<LoadingState<File>> = flow {
        val file = File(FirmwareFolder.firmwareAsbImuFolder, pack.fileName)

        if (file.exists()) {
            emit(LoadingState.success(file))
            // Ending the flow here means a cached file gives exactly one success emission and the
            // data source is never called.
            return@flow
        }

        emitAll(dataSource.downloadFileWithProgress(pack.url, file))
    }

    override suspend fun downloadFirmwareImu(pack: FirmwarePack): Result<File> {
        val file = File(FirmwareFolder.firmwareAsbImuFolder, pack.fileName)

        if (file.exists()) {
            return Result.success(file)
        }

        return dataSource.downloadFile(pack.url, file)
    }

    /**
     * Because of flowOn, the existence check and the collection of the download flow run on
     * ioDispatcher, while the collector keeps its own context.
     */
    override fun downloadFirmwareEcuWithProgress(pack: FirmwarePack, deviceType: DeviceType): Flow<LoadingState<File>> = flow {
        val file = File(getLocalPath(deviceType), pack.fileName)

        if (file.exists()) {
            emit(LoadingState.success(file))
            return@flow
        }

        emitAll(dataSource.downloadFileWithProgress(pack.url, file))
    }.flowOn(ioDispatcher)

    override suspend fun downloadFirmwareEcu(pack: FirmwarePack, deviceType: DeviceType): Result<File> {
        val localPath = getLocalPath(deviceType)
        val file = File(localPath, pack.fileName)

        if (file.exists()) {
            return Result.success(file)
        }

        return dataSource.downloadFile(pack.url, file)
    }

    /**
     * The when has no else branch, so a new DeviceType constant will not compile here until it is
     * given a folder.
     */
    private fun getLocalPath(type: DeviceType): File {
        return when (type) {
            DeviceType.MOVING_BASE,
            DeviceType.MOVING_ROVER,
            DeviceType.POWERSTEER -> FirmwareFolder.firmwareAsbEsp32Folder
            DeviceType.BASE,
            DeviceType.ROVER -> FirmwareFolder.firmwareL2Folder
            DeviceType.CONTROL_SWITCH_PANEL -> FirmwareFolder.firmwareCspFolder
        }
    }
}
