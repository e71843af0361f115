/*
 * Holds one vehicle or implement profile as a serializable record, with derived values for display
 * and path geometry. The `empty` factory builds a zeroed profile for a given type.
 * `calculateMinimalTurnRadius` relies on `needCalculateMinimalTurnRadius` to choose between a
 * geometric estimate and the stored `minTurnRadius`. `passWidth` combines coverage width with the
 * signed overlap from `overlapValue`.
 */
package com.lanvilin.domain.entity.vehicle

import com.lanvilin.domain.converter.LengthConverter
import java.io.Serializable
import kotlin.math.sin

data class VehicleDetailsEntity(
    val id: Int = NO_VEHICLE_ID,
    val name: String,
    val lengthUnits: LengthUnits,
    val coverageWidth: Double,
    val distance: Double,
    val wheelBase: Double,
    val offset: OffsetEntity,
    val type: VehicleType,
    val brand: String,
    val model: String,
    val yearOfManufacturing: String?,
    val driveType: DriveType?,
    val isobus: Int,
    val overlap: OffsetEntity,
    val operationType: Int?,
    val implementType: Int?,
    val averageWheelAngle: Double,
    val maxSteerAngle: Double,
    val angleCoefficient: Double,
    val minTurnRadius: Double,
    val turnSpeed: Double,
    val rotationTime: Double,
    val hitchType: HitchType?,
    val assymetricCoef: Double,
    val isReversible: Int,
    val hasSections: Int,
    val refBookModelId: Int?,
    val isCan: Int,
    val distanceThreeHitchPoint: Double,
    val distanceDrawbar: Double,
    val distanceToFrontImplement: Double,
    val deadband: Double? = null
) : Serializable {

    /**
     * A name that is empty or only whitespace falls back to brand and model joined by a space.
     */
    val vehicleProfileName: String
        get() = if (name.isBlank()) "$brand $model" else name


    companion object {

        const val NO_VEHICLE_ID = 0
        const val NOT_CALIBRATED_ANGLE_COEF = -0.08765
        private const val MAX_STEER_ANGLE_SCALE_FACTOR = 0.75
        private const val ANGLE_SCALE_FACTOR = 0.9

        const val DEF_TURN_SPEED = 5.0
        const val DEF_ROTATION_TIME = 3.0

        /**
         * Gives a trailer `HitchType.OTHER` and every other type a null hitch type; turn speed and
         * rotation time get their defaults, and the other numeric fields are zero.
         */
        fun empty(
            type: VehicleType,
            lengthUnits: LengthUnits,
            offsetPosition: OffsetPosition = OffsetPosition.UNDEFINE,
            overlapPosition: OffsetPosition = OffsetPosition.UNDEFINE
        ) = VehicleDetailsEntity(
            id = NO_VEHICLE_ID,
            name = "",
            lengthUnits = lengthUnits,
            coverageWidth = 0.0,
            offset = OffsetEntity(offsetPosition, 0.0),
            distance = 0.0,
            wheelBase = 0.0,
            isReversible = 0,
            type = type,
            isobus = 0,
            overlap = OffsetEntity(overlapPosition, 0.0),
            brand = "",
            model = "",
            yearOfManufacturing = null,
            driveType = null,
            operationType = null,
            implementType = null,
            averageWheelAngle = 0.0,
            maxSteerAngle = 0.0,
            angleCoefficient = 0.0,
            minTurnRadius = 0.0,
            turnSpeed = DEF_TURN_SPEED,
            rotationTime = DEF_ROTATION_TIME,
            hitchType = if (type == VehicleType.TRAILER) HitchType.OTHER else null,
            assymetricCoef = 0.0,
            hasSections = 0,
            refBookModelId = null,
            isCan = 0,
            distanceThreeHitchPoint = 0.0,
            distanceDrawbar = 0.0,
            distanceToFrontImplement = 0.0
        )
    }

    /**
     * Both values must be strictly positive; otherwise the estimate's sine would be zero or the
     * geometry meaningless.
     */
    fun needCalculateMinimalTurnRadius() =
        wheelBase > 0 && averageWheelAngle > 0

    // Derives the radius from wheel base and a scaled steering angle; falls back to the stored value.
    fun calculateMinimalTurnRadius(
        lengthConverter: LengthConverter? = null
    ): Double {
        // Without a converter, `wheelBase` is used in its stored units.
        val base = lengthConverter?.fromSystemValueToMeter(wheelBase)
            ?: wheelBase

        return if (needCalculateMinimalTurnRadius()) {
            // Example: wheelBase 3.0 and averageWheelAngle 40 give 40 × 0.75 × 0.9 = 27°; sin(27°)
            // ≈ 0.454, so the radius is about 6.61.
            base / sin(
                Math.toRadians(
                    averageWheelAngle * MAX_STEER_ANGLE_SCALE_FACTOR * ANGLE_SCALE_FACTOR
                )
            )
        } else {
            // Returned as stored; the converter only affects the computed branch.
            minTurnRadius
        }
    }

    /**
     * Right overlap is positive and left is negative; center or undefined contributes nothing.
     */
    val overlapValue: Double
        get() = when (overlap.offsetPosition) {
            OffsetPosition.RIGHT -> overlap.value
            OffsetPosition.LEFT -> -1 * overlap.value
            OffsetPosition.CENTER, OffsetPosition.UNDEFINE -> 0.0
        }

    /**
     * Example: coverageWidth 6.0 with a LEFT overlap of 0.5 gives 5.5.
     */
    val passWidth: Double
        get() = coverageWidth + overlapValue

    /**
     * Exactly zero counts as uncalibrated.
     */
    val isWheelAngleCalibrated
        get() = angleCoefficient != 0.0

    val isSteerCalibrated
        get() = assymetricCoef != 0.0
}
