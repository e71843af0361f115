package com.selrivel.selrivel_sdk.data.repository

import com.selrivel.selrivel_sdk.model.LogServer

/**
 * The server the device sends its logs to.
 */
interface LogServerRepository : DeviceRepository {
    suspend fun getLogServer(): Result<LogServer>
    suspend fun setLogServer(logServer: LogServer): Result<LogServer>
}
