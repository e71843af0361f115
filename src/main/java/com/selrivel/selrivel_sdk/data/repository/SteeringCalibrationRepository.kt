/*
 * Declares steering calibration. The auto and manual runs are non-suspending calls that return
 * Flows of SteeringCalibrationStatus. Stopping and the asymmetry get and set are one-shot suspend
 * calls returning Result.
 */
package com.selrivel.selrivel_sdk.data.repository

import com.selrivel.selrivel_sdk.model.Response
import com.selrivel.selrivel_sdk.model.SteeringCalibrationStatus
import kotlinx.coroutines.flow.Flow

interface SteeringCalibrationRepository: DeviceRepository {

    fun startAutoCalibration(): Flow<SteeringCalibrationStatus>

    fun startManualCalibration(): Flow<SteeringCalibrationStatus>

    suspend fun stopCalibration(): Result<Response>

    suspend fun setSteeringAsymmetry(asymmetry: Double): Result<Double>
    suspend fun getSteeringAsymmetry(): Result<Double>
}
