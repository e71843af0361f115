/*
 * Adapts the steering tuning calls to the steering's data source, each inside deviceResult. Writes
 * either wrap a DTO in the ECU envelope or build it with an asAsbDeviceDto extension. Every write
 * then maps the reply from its nesting field, so the caller sees what the device answered. Two
 * private mappers turn the PID and fuzzy DTOs into models, on both the read and the write path.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbAheadTimeDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbFuzzyDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbPidDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSteeringAlgorithmDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSteeringResponseDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.ImplementCoefficientDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.asExternalModel
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbSteeringAdjustmentDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.SteeringAdjustmentRepository
import com.selrivel.selrivel_sdk.model.Algorithm
import com.selrivel.selrivel_sdk.model.Fuzzy
import com.selrivel.selrivel_sdk.model.FuzzyAndSpeed
import com.selrivel.selrivel_sdk.model.PID
import com.selrivel.selrivel_sdk.model.asAsbDeviceDto

/**
 * Steering tuning of the steering controller: response, algorithm, implement coefficient, look
 * ahead time and the PID and fuzzy parameters. Every setter returns what the device reports back.
 */
internal class AsbSteeringAdjustmentRepository(
    private val deviceSource: AsbSteeringAdjustmentDeviceDataSource
) : SteeringAdjustmentRepository {

    override suspend fun getSteeringResponse(): Result<Int> = deviceResult {
        deviceSource.getSteeringResponse().asExternalModel()
    }

    override suspend fun setSteeringResponse(steeringResponse: Int): Result<Int> = deviceResult {
        // The DTO field is a Double, so the Int is widened; for example, 5 is sent as 5.0.
        deviceSource.putSteeringResponse(EcuDto(AsbSteeringResponseDto(steeringResponse.toDouble()))).nesting.asExternalModel()
    }

    override suspend fun getSteeringAlgorithm(): Result<Algorithm> = deviceResult {
        // Algorithm.valueOf turns the raw field into the enum on both read and write, and the
        // write sends algorithm.value.
        Algorithm.valueOf(deviceSource.getSteeringAlgorithm().steeringAlgorithm)
    }

    override suspend fun setSteeringAlgorithm(algorithm: Algorithm): Result<Algorithm> = deviceResult {
        Algorithm.valueOf(deviceSource.putSteeringAlgorithm(EcuDto(AsbSteeringAlgorithmDto(algorithm.value))).nesting.steeringAlgorithm)
    }

    override suspend fun getImplementCoefficient(): Result<Double> = deviceResult {
        deviceSource.getImplementCoefficient().asExternalModel()
    }

    override suspend fun setImplementCoefficient(coefficient: Double): Result<Double> = deviceResult {
        deviceSource.putImplementCoefficient(EcuDto(ImplementCoefficientDto(coefficient))).nesting.asExternalModel()
    }

    /**
     * The look ahead time in whole units; the device keeps it as a decimal.
     */
    override suspend fun getAheadTime(): Result<Int> = deviceResult {
        // toInt truncates toward zero, so 2.9 becomes 2 and -2.9 becomes -2.
        deviceSource.getAheadTime().aheadTime.toInt()
    }

    override suspend fun setAheadTime(aheadTime: Int): Result<Int> = deviceResult {
        // As a round trip, 3 is sent as 3.0; if the device answers 3.5, the result is 3.
        deviceSource.putAheadTime(EcuDto(AsbAheadTimeDto(aheadTime.toDouble()))).nesting.aheadTime.toInt()
    }

    override suspend fun getPid(): Result<PID> = deviceResult {
        deviceSource.getPidParameters().toPid()
    }

    override suspend fun setPid(pid: PID): Result<PID> = deviceResult {
        // The arguments are positional and must follow the AsbPidDto constructor order: Kh, Kd,
        // Ki, Kp, then min and max.
        val dto = AsbPidDto(pid.distKh, pid.distPidKd, pid.distPidKi, pid.distPidKp, pid.distPidMin, pid.distPidMax)
        deviceSource.putPidParameters(EcuDto(dto)).nesting.toPid()
    }

    override suspend fun getFuzzyAndSpeed(): Result<FuzzyAndSpeed> = deviceResult {
        deviceSource.getFuzzyAndSpeedParameters().asExternalModel()
    }

    override suspend fun setFuzzyAndSpeed(fuzzyAndSpeed: FuzzyAndSpeed): Result<FuzzyAndSpeed> = deviceResult {
        deviceSource.putFuzzyAndSpeedParameters(fuzzyAndSpeed.asAsbDeviceDto()).nesting.asExternalModel()
    }

    override suspend fun getFuzzy(): Result<Fuzzy> = deviceResult {
        deviceSource.getFuzzyParameters().toFuzzy()
    }

    override suspend fun setFuzzy(fuzzy: Fuzzy): Result<Fuzzy> = deviceResult {
        deviceSource.putFuzzyParameters(fuzzy.asAsbDeviceDto()).nesting.toFuzzy()
    }

    /**
     * Maps positionally in the same order that setPid builds its DTO; swapping two arguments here
     * would silently swap two gains.
     */
    private fun AsbPidDto.toPid() = PID(distKh, distPidKd, distPidKi, distPidKp, distPidMin, distPidMax)

    /**
     * Named arguments pair each DTO field with its model field, for example fuzzyDNear with dNear.
     * The write path builds its DTO with the model's asAsbDeviceDto instead.
     */
    private fun AsbFuzzyDto.toFuzzy() = Fuzzy(
        oLow = fuzzyOLow,
        oHigh = fuzzyOHigh,
        dZero = fuzzyDZero,
        dNear = fuzzyDNear,
        dFar = fuzzyDFar,
        tZero = fuzzyTZero,
        tNear = fuzzyTNear,
        tFar = fuzzyTFar,
    )
}
