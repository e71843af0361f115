/*
 * Room entity for a named adjustment with output bounds, zero, near and far values for distance
 * and course, a selection flag and an algorithm type.
 */
package com.lanvilin.datastore.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.lanvilin.domain.entity.steer_ajustment.AlgorithmType

@Entity(tableName = ASBAdjustment.TABLE_NAME)
data class ASBAdjustment(
    @PrimaryKey
    val id: Int = 0,
    val uri: String = "",
    val orgId: Int,
    val asbInstallationId: Int = -1,
    val name: String,
    val outputLow: Double,
    val outputHigh: Double,
    val distanceZero: Double,
    val distanceNear: Double,
    val distanceFar: Double,
    val courseZero: Double,
    val courseNear: Double,
    val courseFar: Double,
    val isSelected: Int = 0,
    val algorithmType: AlgorithmType = AlgorithmType.AB_SDU_FUZZY_1
) {
    companion object {
        const val TABLE_NAME = "asb_adjustment"
    }
}
