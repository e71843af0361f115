/*
 * Declares suspend calls that read and write one integer steering parameter, each wrapped in
 * Result.
 */
package com.lanvilin.gps_guidance.domain.repository

import kotlin.Result

interface SteeringRepository {
    suspend fun getSteeringParam(): Result<Int>

    suspend fun setSteeringParam(hduKv: Int): Result<Int>
}
