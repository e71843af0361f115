/*
 * Routes every read and write of the ASB steering tuning parameters to AsbSteeringAdjustmentApi,
 * switching each call onto an injected dispatcher so callers can invoke them from any coroutine
 * context. Reads return the bare parameter DTO, while writes send the DTO wrapped in EcuDto and
 * get an EcuDto back. The class keeps no state between calls, so the methods can be called in any
 * order.
 */
package com.selrivel.selrivel_sdk.data.device.source.asb

import com.selrivel.selrivel_sdk.data.device.api.asb.AsbSteeringAdjustmentApi
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbAheadTimeDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbFuzzyAndSpeedDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbFuzzyDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbPidDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSteeringAlgorithmDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSteeringResponseDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.ImplementCoefficientDto
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The dispatcher defaults to Dispatchers.IO, and a test can pass its own dispatcher so the API
 * calls run on the test scheduler.
 */
class AsbSteeringAdjustmentDeviceDataSource(
    private val adjustmentApi: AsbSteeringAdjustmentApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    /**
     * withContext suspends the caller until the API call returns and rethrows any exception the
     * API throws, so failures reach the caller unchanged.
     */
    suspend fun getSteeringAlgorithm(): AsbSteeringAlgorithmDto = withContext(ioDispatcher) {
        adjustmentApi.getSteeringAlgorithm()
    }

    /**
     * The returned EcuDto comes from the API call rather than echoing the argument, so it reflects
     * what the API reports after the write.
     */
    suspend fun putSteeringAlgorithm(algorithm: EcuDto<AsbSteeringAlgorithmDto>): EcuDto<AsbSteeringAlgorithmDto> =
        withContext(ioDispatcher) {
            adjustmentApi.putSteeringAlgorithm(algorithm)
        }

    suspend fun getSteeringResponse(): AsbSteeringResponseDto = withContext(ioDispatcher) {
        adjustmentApi.getSteeringResponse()
    }

    suspend fun putSteeringResponse(steeringResponse: EcuDto<AsbSteeringResponseDto>): EcuDto<AsbSteeringResponseDto> =
        withContext(ioDispatcher) {
            adjustmentApi.putSteeringResponse(steeringResponse)
        }

    suspend fun getAheadTime(): AsbAheadTimeDto = withContext(ioDispatcher) {
        adjustmentApi.getAheadTime()
    }

    suspend fun putAheadTime(aheadTime: EcuDto<AsbAheadTimeDto>): EcuDto<AsbAheadTimeDto> =
        withContext(ioDispatcher) {
            adjustmentApi.putAheadTime(aheadTime)
        }

    suspend fun getFuzzyParameters(): AsbFuzzyDto = withContext(ioDispatcher) {
        adjustmentApi.getFuzzyParameters()
    }

    suspend fun putFuzzyParameters(fuzzy: EcuDto<AsbFuzzyDto>): EcuDto<AsbFuzzyDto> =
        withContext(ioDispatcher) {
            adjustmentApi.putFuzzyParameters(fuzzy)
        }

    suspend fun getFuzzyAndSpeedParameters(): AsbFuzzyAndSpeedDto = withContext(ioDispatcher) {
        adjustmentApi.getFuzzyAndSpeedParameters()
    }

    suspend fun putFuzzyAndSpeedParameters(fuzzyAndSpeed: EcuDto<AsbFuzzyAndSpeedDto>): EcuDto<AsbFuzzyAndSpeedDto> =
        withContext(ioDispatcher) {
            adjustmentApi.putFuzzyAndSpeedParameters(fuzzyAndSpeed)
        }

    suspend fun getPidParameters(): AsbPidDto = withContext(ioDispatcher) {
        adjustmentApi.getPidParameters()
    }

    suspend fun putPidParameters(pid: EcuDto<AsbPidDto>): EcuDto<AsbPidDto> =
        withContext(ioDispatcher) {
            adjustmentApi.putPidParameters(pid)
        }

    /**
     * The implement coefficient is read through the API's implement impact call, and the same
     * ImplementCoefficientDto type is used for both reads and writes.
     */
    suspend fun getImplementCoefficient(): ImplementCoefficientDto = withContext(ioDispatcher) {
        adjustmentApi.getImplementImpact()
    }

    suspend fun putImplementCoefficient(implementCoefficient: EcuDto<ImplementCoefficientDto>): EcuDto<ImplementCoefficientDto> =
        withContext(ioDispatcher) {
            adjustmentApi.putImplementImpact(implementCoefficient)
        }

}
