package com.selrivel.selrivel_sdk.data.repository

/**
 * Baud rate of the receiver's RS-232 port.
 */
interface Rs232Repository : DeviceRepository {
    suspend fun getBaudRate(): Result<Int>
    suspend fun setBaudRate(baudRate: Int): Result<Int>
}
