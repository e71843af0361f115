/*
 * Declares reading and writing the device's paired id as a String wrapped in a Result.
 */
package com.selrivel.selrivel_sdk.data.repository

interface PairedIdRepository: DeviceRepository {
    suspend fun getPairedId(): Result<String>
    suspend fun setPairedId(pairedId: String): Result<String>
}
