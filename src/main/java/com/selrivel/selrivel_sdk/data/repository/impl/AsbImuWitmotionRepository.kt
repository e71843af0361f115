/*
 * Bridges the ASB Witmotion IMU data source to its repository interface. It converts DTOs to and
 * from the model types and returns Result values, rethrowing cancellation instead of wrapping it.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.selrivel_sdk.data.device.dto.asb.asExternalModel
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbImuWitmotionDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.ImuWitmotionRepository
import com.selrivel.selrivel_sdk.model.ImuWitmotionConfig
import com.selrivel.selrivel_sdk.model.asDeviceDto
import java.util.concurrent.CancellationException

class AsbImuWitmotionRepository(
    private val deviceSource: AsbImuWitmotionDeviceDataSource,
) : ImuWitmotionRepository {

    override suspend fun getImuConfig(): Result<ImuWitmotionConfig> = try {
        Result.success(deviceSource.getImuConfig().asExternalModel())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // Any other exception, whether from the device call or a conversion, is returned as a
        // failure and not thrown to the caller.
        Result.failure(e)
    }

    override suspend fun setImuConfig(config: ImuWitmotionConfig): Result<ImuWitmotionConfig> = try {
        val response = deviceSource.setImuConfig(config.asDeviceDto())
        // The result comes from the response's nesting field rather than echoing the requested
        // config.
        Result.success(response.nesting.asExternalModel())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }
}
