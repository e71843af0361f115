/*
 * Declares suspend operations for steering adjustment: reading and setting the selected algorithm
 * type and ahead time, managing a list of stored adjustment presets, and reading an adjustment
 * from a receiver device or saving one to it. Each setter takes a value and returns a nullable
 * value of the same type.
 */
package com.lanvilin.domain.repository

import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.steer_ajustment.ASBAdjustmentEntity
import com.lanvilin.domain.entity.steer_ajustment.AlgorithmType

interface ASBAdjustmentRepository {
    // selected algorithm type
    suspend fun getAlgorithmType(): AlgorithmType?
    suspend fun setAlgorithmType(algorithmType: AlgorithmType): AlgorithmType?

    // get/set ahead time
    suspend fun getAheadTime(): Int?
    suspend fun setAheadTime(aheadTime: Int): Int?

    // CRUD Presets
    suspend fun getASBAdjustmentPreset(): List<ASBAdjustmentEntity>
    /**
     * Upsert adds a preset or replaces an existing one; what the returned Int holds is left to the
     * implementation.
     */
    suspend fun upsertASBAdjustment(adjustmentEntity: ASBAdjustmentEntity): Int
    suspend fun deleteASBAdjustmentPreset(adjustmentEntity: ASBAdjustmentEntity): Int

    // CRUD ASB Adjustment
    suspend fun getASBAdjustmentFromDevice(deviceEntity: DeviceEntity.Receiver): ASBAdjustmentEntity?
    suspend fun saveASBAdjustmentToDevice(adjustmentEntity: ASBAdjustmentEntity): ASBAdjustmentEntity?
}
