/*
 * Drives steering calibration on a device through its data source, turning each device call into a
 * Result or a Flow of status updates. Start requests send a command, then poll the calibration
 * status once per requestDuration and emit each status until the device reports SUCCESS or FAILED.
 * A rejected command or a failed poll ends the flow with one default status carrying
 * SteeringCalibrationError.OTHER. Asymmetry reads and writes, and cancel, are single calls that
 * return Result.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSteeringCalibrationAsymmetryDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.asExternalModel
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbSteeringCalibrationDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.SteeringCalibrationRepository
import com.selrivel.selrivel_sdk.model.Response
import com.selrivel.selrivel_sdk.model.SteeringCalibrationCommand
import com.selrivel.selrivel_sdk.model.asDeviceDto
import com.selrivel.selrivel_sdk.model.SteeringCalibrationError
import com.selrivel.selrivel_sdk.model.SteeringCalibrationState
import com.selrivel.selrivel_sdk.model.SteeringCalibrationStatus

import java.util.concurrent.CancellationException

import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

internal class AsbSteeringCalibrationRepository(
    private val deviceSource: AsbSteeringCalibrationDeviceDataSource
) : SteeringCalibrationRepository {

    /**
     * Wait between polls, and also before the first poll: a run that succeeds on the third poll
     * emits statuses at about 1 s, 2 s and 3 s after the command is accepted.
     */
    private val requestDuration = 1.seconds

    override fun startAutoCalibration(): Flow<SteeringCalibrationStatus> {
        return observeStatus(SteeringCalibrationCommand.AUTO_CALIBRATION)
    }

    override fun startManualCalibration(): Flow<SteeringCalibrationStatus> {
        return observeStatus(SteeringCalibrationCommand.MANUAL_CALIBRATION)
    }

    override suspend fun stopCalibration(): Result<Response> {
        // The Response is returned as is, so a FAILURE reply arrives as a successful Result that
        // the caller must check.
        return sendCommand(SteeringCalibrationCommand.CANCEL)
    }

    private fun observeStatus(command: SteeringCalibrationCommand): Flow<SteeringCalibrationStatus> {
        return flow {
            // A transport error surfaces through getOrThrow, and a FAILURE reply is thrown inside
            // map; Result.map does not catch it, so both leave the flow body before any polling
            // starts.
            sendCommand(command)
                .map { response ->
                    if (response == Response.FAILURE) {
                        throw IllegalStateException("Failed to start calibration")
                    }
                }
                .getOrThrow()

            // Poll the device until the calibration ends with success or failure
            while (true) {
                delay(requestDuration)

                val status = getCalibrationStatus().getOrThrow()
                emit(status)

                // Any other state keeps the loop going with no limit on the number of polls.
                if (status.state == SteeringCalibrationState.SUCCESS ||
                    status.state == SteeringCalibrationState.FAILED) {
                    break
                }
            }
        }.catch {
            // Failures never reach the collector as exceptions; they become this single final
            // status instead.
            emit(SteeringCalibrationStatus.defaultStatus.copy(error = SteeringCalibrationError.OTHER))
        }
    }

    private suspend fun sendCommand(command: SteeringCalibrationCommand): Result<Response> {
        return try {
            // The conversion sits inside try, so a command that cannot be converted becomes
            // Result.failure rather than an exception.
            val commandDto = command.asDeviceDto()
            deviceSource.putSteeringCalibrationCommand(commandDto)
                .nesting
                .asExternalModel()
                .let { Result.success(it) }
        }
        catch (e: CancellationException) {
            // Cancellation is rethrown so that stopping the coroutine is not turned into a failed
            // Result by the broader Exception branch below.
            throw e
        }
        catch (e: Exception) {
            Result.failure(e)
        }
    }

    private suspend fun getCalibrationStatus(): Result<SteeringCalibrationStatus> {
        return try {
            deviceSource.getSteeringCalibrationStatus()
                .asExternalModel()
                .let { Result.success(it) }
        }
        catch (e: CancellationException) {
            throw e
        }
        catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun getSteeringAsymmetry(): Result<Double> {
        return try {
            val response = deviceSource.getSteeringAsymmetry()
            Result.success(response.steerAsymmetry)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun setSteeringAsymmetry(asymmetry: Double): Result<Double> {
        return try {
            // The value is wrapped in the ECU envelope, and the returned Double comes from the
            // device's reply, not from the argument.
            val ecuDto = EcuDto(
                AsbSteeringCalibrationAsymmetryDto(asymmetry)
            )
            deviceSource.putSteeringAsymmetry(ecuDto)
                .nesting
                .asExternalModel()
                .let { Result.success(it) }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
