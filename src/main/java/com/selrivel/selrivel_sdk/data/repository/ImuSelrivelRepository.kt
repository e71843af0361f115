/*
 * Reads and writes the IMU filter factors as ImuSelrivelConfig, while calibration quality can only
 * be read.
 */
package com.selrivel.selrivel_sdk.data.repository

import com.selrivel.selrivel_sdk.model.ImuSelrivelConfig
import com.selrivel.selrivel_sdk.model.ImuSelrivelQuality

interface ImuSelrivelRepository : DeviceRepository {
    suspend fun getImuConfig(): Result<ImuSelrivelConfig>
    suspend fun setImuConfig(config: ImuSelrivelConfig): Result<ImuSelrivelConfig>
    suspend fun getImuQuality(): Result<ImuSelrivelQuality>
}
