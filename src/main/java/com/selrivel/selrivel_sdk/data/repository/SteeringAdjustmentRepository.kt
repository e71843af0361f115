/*
 * Declares getters and setters for steering tuning: response, algorithm, implement coefficient,
 * ahead time, PID and fuzzy settings. Each setter takes the value to write and returns a Result of
 * that same type.
 */
package com.selrivel.selrivel_sdk.data.repository

import com.selrivel.selrivel_sdk.model.Algorithm
import com.selrivel.selrivel_sdk.model.Fuzzy
import com.selrivel.selrivel_sdk.model.FuzzyAndSpeed
import com.selrivel.selrivel_sdk.model.PID

interface SteeringAdjustmentRepository: DeviceRepository {

    suspend fun getSteeringResponse(): Result<Int>

    suspend fun setSteeringResponse(steeringResponse: Int): Result<Int>

    suspend fun getSteeringAlgorithm(): Result<Algorithm>

    suspend fun setSteeringAlgorithm(algorithm: Algorithm): Result<Algorithm>

    suspend fun getImplementCoefficient(): Result<Double>

    suspend fun setImplementCoefficient(coefficient: Double): Result<Double>

    suspend fun getAheadTime(): Result<Int>

    suspend fun setAheadTime(aheadTime: Int): Result<Int>

    suspend fun getPid(): Result<PID>

    suspend fun setPid(pid: PID): Result<PID>

    /**
     * FuzzyAndSpeed and Fuzzy each have their own get and set pair, so the two types are read and
     * written through separate calls.
     */
    suspend fun getFuzzyAndSpeed(): Result<FuzzyAndSpeed>

    suspend fun setFuzzyAndSpeed(fuzzyAndSpeed: FuzzyAndSpeed): Result<FuzzyAndSpeed>

    suspend fun getFuzzy(): Result<Fuzzy>

    suspend fun setFuzzy(fuzzy: Fuzzy): Result<Fuzzy>
}
