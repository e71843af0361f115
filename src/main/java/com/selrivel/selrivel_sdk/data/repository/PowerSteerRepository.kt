/*
 * Declares power-steer calls for reading and writing MotorParams and motor mode, restoring
 * defaults and reading status. Older single-value calls are kept but marked deprecated.
 */
package com.selrivel.selrivel_sdk.data.repository

import com.selrivel.selrivel_sdk.model.MotorMode
import com.selrivel.selrivel_sdk.model.MotorParams
import com.selrivel.selrivel_sdk.model.PowersteerStatus

interface PowerSteerRepository: DeviceRepository {

    @Deprecated(message = "Use getMotorParams() instead")
    suspend fun getSteeringOverride(): Result<Int>

    @Deprecated(message = "Use setMotorParams() instead")
    suspend fun setSteeringOvercurrent(steeringOverride: Int): Result<Int>


    suspend fun isMotorModeAvailable(): Result<Boolean>

    /**
     * The NotFetch getters are separate members from getMotorParams and getMotorMode, each with
     * its own return type.
     */
    suspend fun getMotorParamsNotFetch(): Result<MotorParams>

    suspend fun getMotorModeNotFetch(): Result<MotorMode>

    @Deprecated(message = "Doesn't work with 2.3.7 version and newer. Use getMotorParams() instead")
    suspend fun getMotorMode(): Result<MotorMode>

    /**
     * Returns MotorParams in its Result, so a caller gets the settings after the restore without a
     * separate getMotorParams call.
     */
    suspend fun restoreDefaultSettings(): Result<MotorParams>

    suspend fun getMotorParams(): Result<MotorParams>

    suspend fun setMotorParams(motorParams: MotorParams): Result<MotorParams>

    suspend fun getStatus(): Result<PowersteerStatus>
}
