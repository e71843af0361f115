/*
 * Immutable data class that groups simulation values. Instances compare field by field and are
 * changed through copy.
 */
package com.selrivel.selrivel_sdk.model

data class SimulationState(
    val state: ActivationState,
    val speed: Double,
    val wheelRation: Double,
    val defaultLatitude: Double,
    val defaultLongitude: Double,
    val isUTurnEnabled: ActivationState,
    val driveDistance: Double,
)
