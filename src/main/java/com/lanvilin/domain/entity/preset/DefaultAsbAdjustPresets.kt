/*
 * Defines fixed steering-tuning presets, each holding an output low/high pair, distance and course
 * thresholds in zero, near and far order, and an algorithm type. Any value a constant leaves out
 * takes the constructor default.
 */
package com.lanvilin.domain.entity.preset

import com.lanvilin.domain.entity.steer_ajustment.AlgorithmType

enum class DefaultAsbAdjustPresets(
    val outputLow: Double,
    val outputHigh: Double,
    val distanceZero: Double = 0.001,
    val distanceNear: Double = 0.4,
    val distanceFar: Double = 1.0,
    val courseZero: Double = 1.0,
    val courseNear: Double = 5.0,
    val courseFar: Double = 30.0,
    val algorithmType: AlgorithmType = AlgorithmType.AB_SDU_FUZZY_1,
) {
    /**
     * Only the output pair differs among these four constants, and low drops from 0.75 to 0.15 as
     * the named range grows.
     */
    KM_1_4(outputLow = 0.75, outputHigh = 3.0),
    KM_4_8(outputLow = 0.5, outputHigh = 2.25),
    KM_8_12(outputLow = 0.3, outputHigh = 2.25),
    MORE_THEN_12_KM(outputLow = 0.15, outputHigh = 1.5),
    /**
     * Overrides every default and pairs them with AB_SDU_FUZZY_2.
     */
    UNIVERSAL_ALGO_V2(
        outputLow = 0.5,
        outputHigh = 1.5,
        distanceNear = 2.4,
        distanceFar = 4.8,
        courseFar = 30.0,
        courseNear = 15.0,
        courseZero = 3.0,
        algorithmType = AlgorithmType.AB_SDU_FUZZY_2,
        distanceZero = 1.2,
    ),
}
