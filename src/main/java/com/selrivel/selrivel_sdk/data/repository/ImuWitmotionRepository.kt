/*
 * Reads and writes ImuWitmotionConfig, and the set call returns the settings inside a Result.
 */
package com.selrivel.selrivel_sdk.data.repository

import com.selrivel.selrivel_sdk.model.ImuWitmotionConfig

interface ImuWitmotionRepository : DeviceRepository {
    suspend fun getImuConfig(): Result<ImuWitmotionConfig>
    suspend fun setImuConfig(config: ImuWitmotionConfig): Result<ImuWitmotionConfig>
}
