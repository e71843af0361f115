/*
 * Reads and sets the steering log server's address and port, copying plain DTO fields into a
 * LogServer inside deviceResult.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbLogServerDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbLogServerDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.LogServerRepository
import com.selrivel.selrivel_sdk.model.LogServer

internal class AsbLogServerRepository(
    private val deviceSource: AsbLogServerDeviceDataSource,
) : LogServerRepository {

    override suspend fun getLogServer(): Result<LogServer> = deviceResult {
        val dto = deviceSource.getLogServer()
        LogServer(dto.ip, dto.port)
    }

    override suspend fun setLogServer(logServer: LogServer): Result<LogServer> = deviceResult {
        // The values go out in the ECU envelope, and the result is built from the reply's nesting
        // field, so it shows what the device answered, not the request.
        val dto = deviceSource.putLogServer(EcuDto(AsbLogServerDto(logServer.ip, logServer.port))).nesting
        LogServer(dto.ip, dto.port)
    }
}
