package com.selrivel.selrivel_sdk.data.repository

/**
 * The device's log levels. Each call tells whether the device took the setting.
 */
interface LoggingRepository : DeviceRepository {
    suspend fun disableAllLogging(): Result<Boolean>
    suspend fun enableAllLogging(): Result<Boolean>
    suspend fun disableLogging(): Result<Boolean>
    suspend fun enableErrorLogging(): Result<Boolean>
    suspend fun enableWarningLogging(): Result<Boolean>
    suspend fun enableInfoLogging(): Result<Boolean>
    suspend fun enableDebugLogging(): Result<Boolean>
    suspend fun enableVerboseLogging(): Result<Boolean>
}
