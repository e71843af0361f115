/*
 * Carries one named set of steering-tuning values, which can be serialized and optionally linked
 * to a preset. Equality and hashing use only the eight tuning doubles and the algorithm. Two
 * entries with different ids, installations, names or presets therefore compare equal and hash
 * alike.
 */
package com.lanvilin.domain.entity.steer_ajustment

import com.lanvilin.domain.entity.preset.DefaultAsbAdjustPresets
import java.io.Serializable

data class ASBAdjustmentEntity(
    val id: Int = 0,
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
    val defaultAsbAdjust: DefaultAsbAdjustPresets? = null,
    val algorithmType: AlgorithmType = AlgorithmType.AB_SDU_FUZZY_1,
) : Serializable {

    /**
     * Folds the eight doubles in declaration order, multiplying by 31 at each step. It reads only
     * fields that equals compares, so objects equal by equals get the same hash.
     */
    override fun hashCode(): Int {
        var result = outputLow.hashCode()
        result = 31 * result + outputHigh.hashCode()
        result = 31 * result + distanceZero.hashCode()
        result = 31 * result + distanceNear.hashCode()
        result = 31 * result + distanceFar.hashCode()
        result = 31 * result + courseZero.hashCode()
        result = 31 * result + courseNear.hashCode()
        result = 31 * result + courseFar.hashCode()
        // Uses the enum ordinal, so reordering the AlgorithmType constants changes hash values.
        result = 31 * result + algorithmType.ordinal.hashCode()
        return result
    }

    // Equality only compares the tuning values and algorithm, not id, installation, name or preset.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact class check rejects null and any other type before the cast below.
        if (other == null || javaClass != other.javaClass) return false
        other as ASBAdjustmentEntity
        if (outputLow != other.outputLow) return false
        if (outputHigh != other.outputHigh) return false
        if (distanceZero != other.distanceZero) return false
        if (distanceFar != other.distanceFar) return false
        if (distanceNear != other.distanceNear) return false
        if (courseZero != other.courseZero) return false
        if (courseFar != other.courseFar) return false
        if (courseNear != other.courseNear) return false
        // The fields are checked in a different order than in hashCode, but the same set is
        // covered.
        if (algorithmType != other.algorithmType) return false
        return true
    }
}
