/*
 * Calibrates an ASB steering wheel by reading the power-steering motor position at each lock,
 * deriving a steering coefficient and a max angle from the span, and writing them to the device.
 * fixLeftSide and fixRightSide store their readings in this instance, and finishCalibration reads
 * them, so both should run first. Every other call reads or writes one setting through the
 * calibration data source and unwraps the device's nested reply. Failures come back as Result, but
 * cancellation is rethrown.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbPowersteerStatusDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSteerMaxAngleDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbWheelDeadbandDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.asExternalModel
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbPowerSteerDeviceDataSource
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbWheelCalibrationDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.WheelCalibrationRepository
import com.selrivel.selrivel_sdk.model.WheelCalibration
import com.selrivel.selrivel_sdk.model.asDeviceDto

import java.util.concurrent.CancellationException
import kotlin.math.abs

class AsbWheelCalibrationRepository(
    private val powersteerDataSource: AsbPowerSteerDeviceDataSource,
    private val wheelCalibrationDataSource: AsbWheelCalibrationDeviceDataSource,
) : WheelCalibrationRepository {

    /**
     * Motor positions recorded at the two locks. Both start at 0.0, so with neither side fixed and
     * a nonzero wheel angle the division in finishCalibration gives an infinite coefficient, which
     * the range check rejects.
     */
    private var leftAngle: Double = 0.0
    private var rightAngle: Double = 0.0

    // A failed motor position read is rethrown instead of being returned as a failure.
    override suspend fun fixLeftSide(): Result<Double> {
        val position = getMotorPosition().getOrThrow()
        leftAngle = position
        return Result.success(leftAngle)
    }

    /**
     * Same as fixLeftSide: a failed read is rethrown rather than returned as a failure.
     */
    override suspend fun fixRightSide(): Result<Double> {
        val position = getMotorPosition().getOrThrow()
        rightAngle = position
        return Result.success(rightAngle)
    }

    override suspend fun finishCalibration(wheelAngle: Double): Result<WheelCalibration> = runSuspendCatching {
        // abs makes the result independent of which lock has the larger position. For example,
        // wheelAngle 30 with left -10000 and right 10000 gives 55.555*30/20000 ≈ 0.0833, so
        // steerKoef ≈ -0.0833 and steerScale 22.5.
        val steerKoef = -abs(55.555 * wheelAngle / (rightAngle - leftAngle))
        val steerScale = 0.75 * wheelAngle

        if (steerKoef > -0.025 || steerKoef < -0.125) {
            throw IllegalArgumentException("steer scale should be between -0.125 and -0.025")
        }

        // The device's steer_maxangle is 0.75 of the wheel angle (WheelCalibration.averageWheelAngle
        // divides it back out) and its steer_scale is the negative coefficient checked above.
        val result = WheelCalibration(maxSteerAngle = steerScale, steerScale = steerKoef)

        // getOrThrow turns a write failure into an exception, and the surrounding
        // runSuspendCatching wraps it again. On success the calibration the device echoes back is
        // returned.
        setCalibration(result).getOrThrow()
    }

    override suspend fun getCalibration(): Result<WheelCalibration> = runSuspendCatching {
        return@runSuspendCatching wheelCalibrationDataSource.getWheelCalibration().asExternalModel()
    }

    override suspend fun setCalibration(
        calibration: WheelCalibration,
    ): Result<WheelCalibration> = runSuspendCatching {
        return@runSuspendCatching wheelCalibrationDataSource
            .putWheelCalibration(calibration.asDeviceDto())
            .nesting
            .asExternalModel()
    }


    override suspend fun getWheelDeadband(): Result<Double> = runSuspendCatching {
        return@runSuspendCatching wheelCalibrationDataSource.getWheelDeadband().asExternalModel()
    }

    override suspend fun setWheelDeadband(
        deadband: Double,
    ): Result<Double> = runSuspendCatching {
        return@runSuspendCatching wheelCalibrationDataSource
            .putWheelDeadband(EcuDto(AsbWheelDeadbandDto(deadband)))
            .nesting
            .asExternalModel()
    }

    private suspend fun getMotorPosition(): Result<Double> = runSuspendCatching {
        val result: AsbPowersteerStatusDto = powersteerDataSource.getPowersteerStatus()
        // The block is inlined, so this return leaves getMotorPosition directly with its own
        // Result.
        return Result.success(result.position.toDouble())
    }

    override suspend fun getSteerMaxAngle(): Result<Double> = runSuspendCatching {
        return@runSuspendCatching wheelCalibrationDataSource.getSteerMaxAngle().asExternalModel()
    }

    override suspend fun setSteerMaxAngle(
        steerMaxAngle: Double
    ): Result<Double> = runSuspendCatching {
        return@runSuspendCatching wheelCalibrationDataSource
            .putSteerMaxAngle(EcuDto(AsbSteerMaxAngleDto(steerMaxAngle)))
            .nesting
            .asExternalModel()
    }


}

// Like runCatching, but lets cancellation propagate and only wraps Exceptions.
private inline fun <T, R> T.runSuspendCatching(block: T.() -> R): Result<R> = try {
    Result.success(block())
} catch (e: CancellationException) {
    // This catch must come before the Exception catch, because CancellationException is itself an
    // Exception and would otherwise be wrapped instead of propagating.
    throw e
} catch (e: Exception) {
    Result.failure(e)
}
