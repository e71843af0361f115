/*
 * Turns calibration start requests into a stream of calibration status results. invoke pushes a
 * request into a one-slot shared flow, and observe restarts the active device's auto-calibration
 * stream for each request. Each status in that stream is wrapped as a success result.
 */
package com.lanvilin.domain.usecase.precise_calibration

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.repository.PreciseSteeringRepositoryProvider
import com.selrivel.selrivel_sdk.model.SteeringCalibrationStatus
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest

class StartAutomotivePreciseCalibrationFlowUseCase(
    private val preciseSteeringRepositoryProvider: PreciseSteeringRepositoryProvider
) {
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
    /**
     * Replay of one with drop-oldest means tryEmit never suspends or fails, and an observer that
     * subscribes later still receives the latest request.
     */
    private val channel = MutableSharedFlow<Unit>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    operator fun invoke(params: Unit) {
        channel.tryEmit(params)
    }

    suspend fun createFlow(params: Unit): Flow<Result<SteeringCalibrationStatus>> {
        val repository = preciseSteeringRepositoryProvider.getPreciseSteeringRepositoryForActiveDevice()
        return repository.startAutoCalibration().map { steeringCalibrationStatus ->
            steeringCalibrationStatus.success()
        }
    }

    fun observe(): Flow<Result<SteeringCalibrationStatus>> {
        // transformLatest cancels the running calibration collection when a new request arrives,
        // so only the newest request's stream emits.
        return channel.transformLatest { params ->
            createFlow(params)
                .flowOn(dispatcher)
                .let { emitAll(it) }
        }
    }
}
