package com.selrivel.logger

import com.selrivel.file_provider.LogFolder
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Copies the SDK's logs from the app's internal folder to its external folder, where the user can
 * take them off the phone.
 */
internal object LogSaver {

    /**
     * Copies one device's logs; the result is the external folder they were copied to.
     */
    suspend fun saveLogsToExternalStorage(deviceId: String): Result<File> =
        copyFolder(LogFolder.getAllLogsFolder(deviceId), LogFolder.getDeviceLogExternalFolder(deviceId))

    /**
     * Copies the logs of every device.
     */
    suspend fun saveAllLogsToExternalStorage(): Result<File> =
        copyFolder(LogFolder.getFolder(), LogFolder.getExternalFolder())

    private suspend fun copyFolder(source: File, target: File): Result<File> = withContext(Dispatchers.IO) {
        try {
            source.copyRecursively(target, overwrite = true)
            Result.success(target)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
