/*
 * Sends simulation commands to a device and reports each outcome as a Result. Each public method
 * builds a request object, which is usually a SimDto wrapping one field. It passes the request to
 * the device data source and maps the reply's nesting payload to a plain model value. Start/stop
 * and U-turn enable/disable each go through a private helper that sends the ActivationState's
 * state flag. No exception escapes except cancellation, which is rethrown; all others become
 * Result.failure.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSimulationDriveDistanceDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSimulationResetPositionDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSimulationResetWheelDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSimulationRunDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSimulationSpeedDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSimulationUTurnDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSimulationWheelRatioDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.SimDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.asExternalModel
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbSimulationDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.SimulationRepository
import com.selrivel.selrivel_sdk.model.ActivationState
import com.selrivel.selrivel_sdk.model.Point
import com.selrivel.selrivel_sdk.model.SimulationState
import com.selrivel.selrivel_sdk.model.asAsbSimulationDefaultPositionDto
import java.util.concurrent.CancellationException

/**
 * Holds no state besides deviceDataSource, so each call is independent of earlier ones.
 */
class AsbSimulationRepository(private val deviceDataSource: AsbSimulationDeviceDataSource) :
    SimulationRepository {

    /**
     * Unlike the setters, the whole reply is mapped here rather than its nesting field.
     */
    override suspend fun getStatus(): Result<SimulationState> = try {
        val response = deviceDataSource.getSimulationState()
        Result.success(response.asExternalModel())
    } catch (ce: CancellationException) {
        // Rethrown so coroutine cancellation keeps propagating. Without this clause, the Exception
        // catch below would swallow it and report cancellation as an ordinary failure.
        throw ce
    } catch (e: Exception) {
        Result.failure(e)
    }

    /**
     * The returned Double is read from the device's reply, not copied from the speed argument.
     */
    override suspend fun setSpeed(speed: Double): Result<Double> = try {
        val data = SimDto(AsbSimulationSpeedDto(speed = speed))
        val response = deviceDataSource.putSpeed(data)
        Result.success(response.nesting.asExternalModel())
    } catch (ce: CancellationException) {
        throw ce
    } catch (e: Exception) {
        Result.failure(e)
    }

    /**
     * The point is converted with asAsbSimulationDefaultPositionDto here instead of being wrapped
     * in SimDto inline.
     */
    override suspend fun setDefaultPosition(position: Point): Result<Point> = try {
        val data = position.asAsbSimulationDefaultPositionDto()
        val response = deviceDataSource.putDefaultPosition(data)
        Result.success(response.nesting.asExternalModel())
    } catch (ce: CancellationException) {
        throw ce
    } catch (e: Exception) {
        Result.failure(e)
    }

    override suspend fun setWheelRatio(wheelRatio: Double): Result<Double> = try {
        val data =
            SimDto(AsbSimulationWheelRatioDto(wheelRatio = wheelRatio))
        val response = deviceDataSource.putWheelRatio(data)
        Result.success(response.nesting.asExternalModel())
    } catch (ce: CancellationException) {
        throw ce
    } catch (e: Exception) {
        Result.failure(e)
    }

    override suspend fun startSimulation(): Result<ActivationState> =
        toggleSimulation(ActivationState.ENABLE)

    override suspend fun stopSimulation(): Result<ActivationState> =
        toggleSimulation(ActivationState.DISABLE)

    /**
     * The reply is discarded, so success only means putResetWheel returned without throwing.
     */
    override suspend fun resetWheelRatio(): Result<Unit> = try {
        val data = SimDto(AsbSimulationResetWheelDto())
        deviceDataSource.putResetWheel(data)
        Result.success(Unit)
    } catch (ce: CancellationException) {
        throw ce
    } catch (e: Exception) {
        Result.failure(e)
    }

    /**
     * Same shape as resetWheelRatio. No value comes back beyond success or failure.
     */
    override suspend fun resetPosition(): Result<Unit> = try {
        val data = SimDto(AsbSimulationResetPositionDto())
        deviceDataSource.putResetPosition(data)
        Result.success(Unit)
    } catch (ce: CancellationException) {
        throw ce
    } catch (e: Exception) {
        Result.failure(e)
    }

    override suspend fun enableUTurn(): Result<ActivationState> =
        toggleUTurn(ActivationState.ENABLE)

    override suspend fun disableUTurn(): Result<ActivationState> =
        toggleUTurn(ActivationState.DISABLE)


    /**
     * Like setSpeed, the returned distance comes from the reply's nesting payload.
     */
    override suspend fun setDriveDistance(driveDistance: Double): Result<Double> = try {
        val data =
            SimDto(AsbSimulationDriveDistanceDto(driveDistance = driveDistance))
        val response = deviceDataSource.putDriveDistance(data)
        Result.success(response.nesting.asExternalModel())
    } catch (ce: CancellationException) {
        throw ce
    } catch (e: Exception) {
        Result.failure(e)
    }

    /**
     * The isRunning field carries action.state. For example, enableUTurn passes ENABLE, so
     * ENABLE's state is sent and the device's reported state is returned.
     */
    private suspend fun toggleUTurn(action: ActivationState): Result<ActivationState> = try {
        val data = SimDto(AsbSimulationUTurnDto(isRunning = action.state))
        val response = deviceDataSource.putToggleUTurn(data)
        Result.success(response.nesting.asExternalModel())
    } catch (ce: CancellationException) {
        throw ce
    } catch (e: Exception) {
        Result.failure(e)
    }

    /**
     * The same pattern as toggleUTurn, but it uses the run DTO and putToggleSimulation.
     * startSimulation and stopSimulation differ only in the ActivationState they pass.
     */
    private suspend fun toggleSimulation(action: ActivationState): Result<ActivationState> = try {
        val data = SimDto(AsbSimulationRunDto(isRunning = action.state))
        val response = deviceDataSource.putToggleSimulation(data)
        Result.success(response.nesting.asExternalModel())
    } catch (ce: CancellationException) {
        throw ce
    } catch (e: Exception) {
        Result.failure(e)
    }
}
