/*
 * Reads the SDK steering motor mode, wrapped in a Result.
 */
package com.lanvilin.domain.repository

import com.selrivel.selrivel_sdk.model.MotorMode

interface SteeringMotorRepository {
    suspend fun getMotorMode(): Result<MotorMode>
}
