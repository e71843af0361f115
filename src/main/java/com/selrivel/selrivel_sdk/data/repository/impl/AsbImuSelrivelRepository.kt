/*
 * Adapts the ASB device data source to the Selrivel IMU repository interface. Each call fetches or
 * sends a device DTO, converts it to or from the model type, and wraps the outcome in a Result.
 * Ordinary exceptions become Result.failure, while cancellation is rethrown.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.selrivel_sdk.data.device.dto.asb.asExternalModel
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbImuSelrivelDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.ImuSelrivelRepository
import com.selrivel.selrivel_sdk.model.ImuSelrivelConfig
import com.selrivel.selrivel_sdk.model.ImuSelrivelQuality
import com.selrivel.selrivel_sdk.model.asDeviceDto
import java.util.concurrent.CancellationException

class AsbImuSelrivelRepository(
    private val deviceSource: AsbImuSelrivelDeviceDataSource,
) : ImuSelrivelRepository {

    override suspend fun getImuConfig(): Result<ImuSelrivelConfig> = try {
        Result.success(deviceSource.getImuConfig().asExternalModel())
    } catch (e: CancellationException) {
        // Rethrown rather than wrapped so the calling coroutine still gets cancelled, since
        // coroutine cancellation uses this exception type.
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }

    override suspend fun setImuConfig(config: ImuSelrivelConfig): Result<ImuSelrivelConfig> = try {
        val response = deviceSource.setImuConfig(config.asDeviceDto())
        // The returned config is read from the response's nesting field, not taken from the
        // argument.
        Result.success(response.nesting.asExternalModel())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }

    override suspend fun getImuQuality(): Result<ImuSelrivelQuality> = try {
        Result.success(deviceSource.getImuQuality().asExternalModel())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }
}
