/*
 * Declares steer-ready actuator calls: the actuator type as a raw Int, turning steer control on
 * and off, a handshake exchange of Ints, and setting and reading the wheels angle as a Double.
 */
package com.selrivel.selrivel_sdk.data.repository

interface SteerReadyRepository: DeviceRepository {

    suspend fun getActuatorType(): Result<Int>

    suspend fun setActuatorType(actuatorType: Int): Result<Int>

    /**
     * Enable and disable carry no value back; only success or failure is reported through
     * Result<Unit>.
     */
    suspend fun enableSteerControl(): Result<Unit>

    suspend fun disableSteerControl(): Result<Unit>

    suspend fun sendHandshake(handshake: Int): Result<Int>

    suspend fun setWheelsAngle(angle: Double): Result<Double>

    suspend fun getWheelsAngle(): Result<Double>

}
