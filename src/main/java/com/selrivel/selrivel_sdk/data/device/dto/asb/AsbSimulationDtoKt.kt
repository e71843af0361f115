@file:JvmName("AsbSimulationDtoKt")

package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.model.ActivationState
import com.selrivel.selrivel_sdk.model.SimulationState

/**
 * The simulator's whole state; "on"/"off" strings become ActivationState (anything else throws).
 */
fun AsbSimulationStateDto.asExternalModel() = SimulationState(
    state = ActivationState.valueOfString(isRunning),
    speed = speed,
    wheelRation = wheelsRatio,
    defaultLatitude = defaultLatitude,
    defaultLongitude = defaultLongitude,
    isUTurnEnabled = ActivationState.valueOfString(isUTurnEnabled),
    driveDistance = driveDistance,
)

/** Simulated speed as the device acknowledged it. */
fun AsbSimulationSpeedDto.asExternalModel(): Double = speed

/** Wheel ratio as the device acknowledged it. */
fun AsbSimulationWheelRatioDto.asExternalModel(): Double = wheelRatio

/** Drive distance as the device acknowledged it. */
fun AsbSimulationDriveDistanceDto.asExternalModel(): Double = driveDistance

/** Whether the simulated U-turn is on, from the device's "on"/"off". */
fun AsbSimulationUTurnDto.asExternalModel(): ActivationState = ActivationState.valueOfString(isRunning)

/** Whether the simulation runs, from the device's "on"/"off". */
fun AsbSimulationRunDto.asExternalModel(): ActivationState = ActivationState.valueOfString(isRunning)
