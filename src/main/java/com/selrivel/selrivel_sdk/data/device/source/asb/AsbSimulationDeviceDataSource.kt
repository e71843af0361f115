/*
 * Drives the steering's simulator with one read of its whole state and one write per setting. Each
 * write wraps its payload in SimDto. Calls are switched onto a constructor-supplied dispatcher,
 * and HTTP or network errors are rethrown to the caller.
 */
package com.selrivel.selrivel_sdk.data.device.source.asb

import com.selrivel.selrivel_sdk.data.device.api.asb.AsbSimulationApi
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSimulationDefaultPositionDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSimulationDriveDistanceDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSimulationResetPositionDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSimulationResetWheelDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSimulationRunDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSimulationSpeedDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSimulationUTurnDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSimulationWheelRatioDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.SimDto
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Every call runs on ioDispatcher and returns what the device answers.
 */
class AsbSimulationDeviceDataSource(
    private val simulationApi: AsbSimulationApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    /**
     * One request returns every simulator setting, while the writes below change them one at a
     * time.
     */
    suspend fun getSimulationState() = withContext(ioDispatcher) { simulationApi.getSimulationState() }

    /**
     * The speed, wheel ratio and drive distance payloads each carry a single Double setting.
     */
    suspend fun putSpeed(data: SimDto<AsbSimulationSpeedDto>) =
        withContext(ioDispatcher) { simulationApi.putSpeed(data) }

    suspend fun putDefaultPosition(data: SimDto<AsbSimulationDefaultPositionDto>) =
        withContext(ioDispatcher) { simulationApi.putDefaultPosition(data) }

    suspend fun putWheelRatio(data: SimDto<AsbSimulationWheelRatioDto>) =
        withContext(ioDispatcher) { simulationApi.putWheelRatio(data) }

    suspend fun putResetWheel(data: SimDto<AsbSimulationResetWheelDto>) =
        withContext(ioDispatcher) { simulationApi.putResetWheel(data) }

    suspend fun putResetPosition(data: SimDto<AsbSimulationResetPositionDto>) =
        withContext(ioDispatcher) { simulationApi.putResetPosition(data) }

    suspend fun putDriveDistance(data: SimDto<AsbSimulationDriveDistanceDto>) =
        withContext(ioDispatcher) { simulationApi.putDriveDistance(data) }

    /**
     * The payload's isRunning field holds the on/off text that ActivationState.valueOfString
     * reads, and any other text fails when mapped.
     */
    suspend fun putToggleUTurn(data: SimDto<AsbSimulationUTurnDto>) =
        withContext(ioDispatcher) { simulationApi.putToggleUTurn(data) }

    /**
     * Uses the same on/off isRunning text, here for running or stopping the whole simulation.
     */
    suspend fun putToggleSimulation(data: SimDto<AsbSimulationRunDto>) =
        withContext(ioDispatcher) { simulationApi.putToggleSimulation(data) }
}
