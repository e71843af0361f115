/*
 * Declares the steering's driving simulation as suspend calls that each return a Result instead of
 * throwing. The setters for speed, position, wheel ratio and drive distance return a value of the
 * type they take. Start, stop and the U-turn switches return an ActivationState, and both resets
 * return Unit.
 */
package com.selrivel.selrivel_sdk.data.repository

import com.selrivel.selrivel_sdk.model.ActivationState
import com.selrivel.selrivel_sdk.model.Point
import com.selrivel.selrivel_sdk.model.SimulationState

/**
 * The steering's driving simulation: its state, speed, start position, wheel ratio, U-turns and
 * drive distance.
 */
interface SimulationRepository : DeviceRepository {
    suspend fun getStatus(): Result<SimulationState>
    suspend fun setSpeed(speed: Double): Result<Double>
    suspend fun setDefaultPosition(position: Point): Result<Point>
    suspend fun setWheelRatio(wheelRatio: Double): Result<Double>
    suspend fun startSimulation(): Result<ActivationState>
    suspend fun stopSimulation(): Result<ActivationState>
    suspend fun resetWheelRatio(): Result<Unit>
    suspend fun resetPosition(): Result<Unit>
    suspend fun enableUTurn(): Result<ActivationState>
    suspend fun disableUTurn(): Result<ActivationState>
    suspend fun setDriveDistance(driveDistance: Double): Result<Double>
}
