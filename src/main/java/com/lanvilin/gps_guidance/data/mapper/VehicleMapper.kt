/*
 * Converts vehicle details between the domain entity, whose lengths are in the system's unit, and
 * the database entity, whose lengths are in meters. Writing to the database converts each length
 * with the LengthConverter, flattens the sided offset into one signed number and stores enums by
 * name. Reading reverses this: it splits signed meters into a side and a magnitude and parses
 * stored names back to enums, falling back to null or defaults. The maximum steer angle is never
 * stored; it is recomputed from the stored wheel angle on every read.
 */
package com.lanvilin.gps_guidance.data.mapper

import com.lanvilin.domain.converter.LengthConverter
import com.lanvilin.domain.entity.vehicle.DriveType
import com.lanvilin.domain.entity.vehicle.HitchType
import com.lanvilin.domain.entity.vehicle.OffsetEntity
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.alvorix.lanvilin.db.entity.vehicle.RbVehicleEntity
import com.alvorix.lanvilin.db.entity.vehicle.WheelDrive
import java.util.Calendar

// Scales the stored wheel angle when building vehicle details
const val WHEEL_ANGLE_CORRECTION_COEFFICIENT = 0.75

/**
 * Builds a new database entity from scratch, so any field not assigned here keeps the entity's own
 * default.
 */
fun VehicleDetailsEntity.toRbVehicle(lengthConverter: LengthConverter): RbVehicleEntity {
    return RbVehicleEntity().also {
        it.foId = id
        // Only an empty name falls back, so brand "X" and model "Y" give "X Y"; a name of spaces
        // is kept as is.
        it.name = name.ifEmpty { "$brand $model" }
        it.brand = brand
        it.model = model
        it.vehicleType = type.name
        // The year is stored as a Date taken from the current time with only YEAR replaced. A null
        // year keeps the current year, and non-numeric text makes toInt throw.
        it.vehicleYear = with(Calendar.getInstance()) {
            yearOfManufacturing?.toInt()?.let { year ->
                set(Calendar.YEAR, year)
            }
            time
        }
        // Any other drive type becomes the string "UNDEFINED", which toVehicleDetail reads back as
        // a null drive type.
        it.wheelDrive = when (driveType) {
            DriveType.FULL_WD -> WheelDrive.ALL.name
            DriveType.SINGLE_WD -> WheelDrive.REAR.name
            else -> "UNDEFINED"
        }
        it.glVehicleFoId = -1
        it.coverageWidth = lengthConverter.fromSystemValueToMeter(coverageWidth)
        it.wheelBase = lengthConverter.fromSystemValueToMeter(wheelBase)
        it.distanceToImplement = lengthConverter.fromSystemValueToMeter(distance)
        // The side is encoded as the sign before conversion to meters, so LEFT 0.5 becomes -0.5
        // and CENTER or UNDEFINE become 0.
        it.implementOffset = lengthConverter.fromSystemValueToMeter(
            when (offset.offsetPosition) {
                OffsetPosition.RIGHT -> offset.value
                OffsetPosition.LEFT -> -1 * offset.value
                OffsetPosition.CENTER, OffsetPosition.UNDEFINE -> 0.0
            }
        )
        it.isobus = isobus
        it.implementOverlapOffset =
            lengthConverter.fromSystemValueToMeter(overlapValue)
        it.implementTypeId = implementType
        it.operationTypeId = operationType
        // The unscaled average angle is stored, and the 0.75 correction is applied only when
        // reading.
        it.wheelAngle = averageWheelAngle
        it.angleCoefficient = angleCoefficient
        it.minTurnRadius =
            lengthConverter.fromSystemValueToMeter(minTurnRadius)
        it.turnSpeed = turnSpeed
        it.rotationTime = rotationTime
        it.hitchType = hitchType?.name
        it.reversible = isReversible
        it.asymCoef = assymetricCoef
        it.hasSections = hasSections
        it.refbookVehicleId =
            refBookModelId
        it.isCan = isCan
        it.distanceThreeHitchPoint = lengthConverter.fromSystemValueToMeter(distanceThreeHitchPoint)
        it.distanceDrawbar = lengthConverter.fromSystemValueToMeter(distanceDrawbar)
        it.distanceToFrontImplement =
            lengthConverter.fromSystemValueToMeter(distanceToFrontImplement)
        it.wheelDeadBand = deadband
    }
}

/**
 * Reading converts each length from meters back to the system unit and rebuilds sided offsets and
 * enums from the stored values.
 */
fun RbVehicleEntity.toVehicleDetail(lengthConverter: LengthConverter): VehicleDetailsEntity {
    val calendar = Calendar.getInstance().apply {
        time = vehicleYear
    }
    // The maximum steer angle is the stored angle times 0.75, so 40 gives 30.
    val correctedWheelAngle = if (wheelAngle != 0.0) {
        wheelAngle * WHEEL_ANGLE_CORRECTION_COEFFICIENT
    } else {
        0.0
    }
    val type = VehicleType.valueOfOrDefault(vehicleType)
    // A null name becomes "", which makes valueOf throw, and runCatching turns that into a null
    // drive type. A WheelDrive other than ALL or REAR throws in mapCatching and also yields null.
    val wheelType = runCatching {
        WheelDrive.valueOf(wheelDrive ?: "")
    }.mapCatching { wheel ->
        when (wheel) {
            WheelDrive.ALL -> DriveType.FULL_WD
            WheelDrive.REAR -> DriveType.SINGLE_WD
            else -> throw IllegalStateException("Unknown type")
        }
    }.getOrNull()

    // The sign picks the side and the magnitude is converted back, so -0.5 m becomes LEFT with the
    // converted 0.5. The else branch is reached only by NaN, since NaN fails all three
    // comparisons.
    val offset = with(implementOffset) {
        when {
            this == 0.0 -> OffsetEntity(OffsetPosition.CENTER, 0.0)
            this > 0 -> OffsetEntity(
                offsetPosition = OffsetPosition.RIGHT,
                value = lengthConverter.fromMeterToSystemValue(this)
            )
            this < 0 -> OffsetEntity(
                offsetPosition = OffsetPosition.LEFT,
                value = lengthConverter.fromMeterToSystemValue(this * -1)
            )
            else -> OffsetEntity(OffsetPosition.UNDEFINE, 0.0)
        }
    }
    // The overlap offset is split with the same sign rules as the implement offset.
    val overlapOffset = with(implementOverlapOffset) {
        when {
            this == 0.0 -> OffsetEntity(OffsetPosition.CENTER, 0.0)
            this > 0 -> OffsetEntity(
                offsetPosition = OffsetPosition.RIGHT,
                value = lengthConverter.fromMeterToSystemValue(this)
            )
            this < 0 -> OffsetEntity(
                offsetPosition = OffsetPosition.LEFT,
                value = lengthConverter.fromMeterToSystemValue(this * -1)
            )
            else -> OffsetEntity(OffsetPosition.UNDEFINE, 0.0)
        }
    }
    val vehicleType = VehicleType.valueOfOrDefault(vehicleType)
    // A trailer with no hitch name gets OTHER. Otherwise the name is parsed, and a null name
    // (through !!) or an unknown name throws inside runCatching and gives null.
    val hitchTypeEntity: HitchType? = if (
        vehicleType == VehicleType.TRAILER && hitchType.isNullOrEmpty()
    ) HitchType.OTHER else runCatching { HitchType.valueOf(hitchType!!) }.getOrNull()
    // averageWheelAngle gets the raw stored angle, while maxSteerAngle gets the scaled one
    // computed above.
    return VehicleDetailsEntity(
        id = foId,
        name = name.orEmpty(),
        lengthUnits = lengthConverter.getSystemLengthUnits(),
        coverageWidth = lengthConverter.fromMeterToSystemValue(coverageWidth),
        distance = lengthConverter.fromMeterToSystemValue(distanceToImplement),
        wheelBase = lengthConverter.fromMeterToSystemValue(wheelBase),
        offset = offset,
        type = type,
        brand = brand.orEmpty(),
        model = model.orEmpty(),
        yearOfManufacturing = calendar.get(Calendar.YEAR).toString(),
        driveType = wheelType,
        isobus = isobus,
        overlap = overlapOffset,
        operationType = operationTypeId,
        implementType = implementTypeId,
        averageWheelAngle = wheelAngle,
        maxSteerAngle = correctedWheelAngle,
        angleCoefficient = angleCoefficient,
        minTurnRadius = lengthConverter.fromMeterToSystemValue(minTurnRadius),
        turnSpeed = turnSpeed,
        rotationTime = rotationTime,
        hitchType = hitchTypeEntity,
        assymetricCoef = asymCoef,
        isReversible = reversible,
        hasSections = hasSections,
        refBookModelId = refbookVehicleId,
        isCan = isCan,
        distanceThreeHitchPoint = lengthConverter.fromMeterToSystemValue(distanceThreeHitchPoint),
        distanceDrawbar = lengthConverter.fromMeterToSystemValue(distanceDrawbar),
        distanceToFrontImplement = lengthConverter.fromMeterToSystemValue(distanceToFrontImplement),
        deadband = wheelDeadBand
    )
}
