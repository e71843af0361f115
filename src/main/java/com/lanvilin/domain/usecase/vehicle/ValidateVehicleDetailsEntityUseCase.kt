/*
 * Validates vehicle details. Brand and model must be non-blank. VEHICLE and COMBINE types must
 * have wheel base, rear axle width and wheel angle within range. A reversible trailer needs a
 * non-zero, off-center offset. The companion ranges are also read by
 * ValidateProfilesMeasurementsUseCase, so changing them changes both validations.
 */
package com.lanvilin.domain.usecase.vehicle

import com.lanvilin.domain.common.extention.asBoolean
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.domain.entity.vehicle.VehicleValidationEntity
import com.lanvilin.domain.usecase.base.UseCase

class ValidateVehicleDetailsEntityUseCase : UseCase<VehicleValidationEntity, VehicleDetailsEntity>() {

    override suspend fun run(params: VehicleDetailsEntity): Result<VehicleValidationEntity> {
        val isBrandEmptyValid = params.brand.isNotBlank()
        val isModelEmptyValid = params.model.isNotBlank()

        val isWheelBaseValid = if (params.type == VehicleType.VEHICLE || params.type == VehicleType.COMBINE)
            getWheelBaseValidationRange(params.lengthUnits).contains(params.wheelBase)
        else true
        val isRearAxleValid = if (params.type == VehicleType.VEHICLE || params.type == VehicleType.COMBINE)
            // As in the profile check, the rear-axle range is tested against coverageWidth.
            getRearAxleValidationRange(params.lengthUnits).contains(params.coverageWidth)
        else true
        val isWheelAngleValid = if (params.type == VehicleType.VEHICLE || params.type == VehicleType.COMBINE)
            angleRange.contains(params.averageWheelAngle)
        else true
        // A reversible trailer needs a non-zero, off-center offset
        val isOffsetValid =
            if (params.type == VehicleType.TRAILER && params.isReversible.asBoolean() && (params.offset.offsetPosition == OffsetPosition.CENTER || params.offset.value == 0.0))
                false else true

        // All six flags are computed first, so InvalidData carries every failure together, not
        // only the first one.
        val result = if (
            isBrandEmptyValid &&
            isModelEmptyValid &&
            isWheelBaseValid &&
            isRearAxleValid &&
            isWheelAngleValid &&
            isOffsetValid
        )
            VehicleValidationEntity.AllDataValid
        else VehicleValidationEntity.InvalidData(
            isBrandEmptyValid,
            isModelEmptyValid,
            isWheelBaseValid,
            isRearAxleValid,
            isWheelAngleValid,
            isOffsetValid
        )

        return Result.success(result)
    }

    companion object {
        /**
         * The ranges are closed, so both ends are valid; for example, a wheel base of exactly 60.0
         * cm passes and 59.9 fails.
         */
        val wheelBaseValidationRangeCm = 60.0..1000.0
        val rearAxleValidationRangeCm = 30.0..1000.0

        val wheelBaseValidationRangeInch = 24.0..394.0
        val rearAxleValidationRangeInch = 12.0..394.0

        val angleRange = 10.0..91.0

        fun getWheelBaseValidationRange(lengthUnits: LengthUnits): ClosedFloatingPointRange<Double> {
            // Any unit other than CENTIMETERS selects the inch ranges.
            return if (lengthUnits == LengthUnits.CENTIMETERS) wheelBaseValidationRangeCm else wheelBaseValidationRangeInch
        }

        fun getRearAxleValidationRange(lengthUnits: LengthUnits): ClosedFloatingPointRange<Double> {
            return if (lengthUnits == LengthUnits.CENTIMETERS) rearAxleValidationRangeCm else rearAxleValidationRangeInch
        }
    }
}
