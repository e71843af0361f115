/*
 * Reads and sets an L2 receiver's log server address and port inside deviceResult.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.selrivel_sdk.data.device.dto.l2.L2LogServerDto
import com.selrivel.selrivel_sdk.data.device.source.l2.L2LogServerDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.LogServerRepository
import com.selrivel.selrivel_sdk.model.LogServer

internal class L2LogServerRepository(
    private val deviceSource: L2LogServerDeviceDataSource,
) : LogServerRepository {

    override suspend fun getLogServer(): Result<LogServer> = deviceResult {
        val dto = deviceSource.getLogServer()
        LogServer(dto.ip, dto.port)
    }

    override suspend fun setLogServer(logServer: LogServer): Result<LogServer> = deviceResult {
        // Here the DTO goes out with no envelope, and the reply is read directly rather than
        // through a nesting field, unlike the steering's log server repository.
        val dto = deviceSource.putLogServer(L2LogServerDto(logServer.ip, logServer.port))
        LogServer(dto.ip, dto.port)
    }
}
