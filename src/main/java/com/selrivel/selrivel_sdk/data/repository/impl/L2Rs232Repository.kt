/*
 * Reads and sets the baud rate of an L2 receiver's RS-232 port inside deviceResult; the setter
 * returns the given rate, not the receiver's reply.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.selrivel_sdk.data.device.dto.l2.L2Rs232Dto
import com.selrivel.selrivel_sdk.data.device.source.l2.L2Rs232DeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.Rs232Repository

internal class L2Rs232Repository(
    private val deviceSource: L2Rs232DeviceDataSource
) : Rs232Repository {

    override suspend fun getBaudRate(): Result<Int> = deviceResult {
        deviceSource.getRs232().baudRate
    }

    override suspend fun setBaudRate(baudRate: Int): Result<Int> = deviceResult {
        deviceSource.putRs232(L2Rs232Dto(baudRate))
        baudRate
    }
}
