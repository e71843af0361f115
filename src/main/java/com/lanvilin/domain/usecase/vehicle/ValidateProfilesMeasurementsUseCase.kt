/*
 * Checks a vehicle's details and its ASB installation offsets against fixed closed ranges. It
 * reports either AllDataValid or a DataNotValid with one flag per check. Vehicle ranges come from
 * ValidateVehicleDetailsEntityUseCase's companion and installation ranges from
 * AsbInstallationValidation. Each range is picked by the owning entity's own lengthUnits, so the
 * two entities may use different units. Every check runs before the result is built, so
 * DataNotValid reports all failing fields at once.
 */
package com.lanvilin.domain.usecase.vehicle

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.AsbInstallationValidation
import com.lanvilin.domain.entity.vehicle.ControllerPlacement
import com.lanvilin.domain.entity.vehicle.MeasurementValidation
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.domain.usecase.base.UseCase

class ValidateProfilesMeasurementsUseCase : UseCase<MeasurementValidation, Pair<VehicleDetailsEntity, ASBInstallationEntity>>() {

    override suspend fun run(params: Pair<VehicleDetailsEntity, ASBInstallationEntity>): Result<MeasurementValidation> {
        // Wheel base, rear axle and wheel angle are checked only for VEHICLE and COMBINE, and
        // every other type passes all three.
        val isWheelBaseValid = if (params.first.type == VehicleType.VEHICLE || params.first.type == VehicleType.COMBINE) {
            val wheelBaseValidationRange = ValidateVehicleDetailsEntityUseCase.getWheelBaseValidationRange(
                params.first.lengthUnits
            )
            params.first.wheelBase in wheelBaseValidationRange
        } else true
        val isRearAxleValid = if (params.first.type == VehicleType.VEHICLE || params.first.type == VehicleType.COMBINE) {
            val wheelBaseValidationRange = ValidateVehicleDetailsEntityUseCase.getRearAxleValidationRange(
                params.first.lengthUnits
            )
            // The rear-axle range is tested against coverageWidth; for example, 25.0 in
            // centimeters fails because that range starts at 30.0.
            params.first.coverageWidth in wheelBaseValidationRange
        } else true
        val isWheelAngleValid = if (params.first.type == VehicleType.VEHICLE || params.first.type == VehicleType.COMBINE) {
            // The angle range has no unit variant, so the same bounds apply in centimeters and
            // inches.
            ValidateVehicleDetailsEntityUseCase.angleRange.contains(params.first.averageWheelAngle)
        } else true


        val isLeftRightValid =
            when (params.second.leftRightOffsetPosition) {
                // An undefined left/right position fails whatever the offset value, and CENTER,
                // RIGHT and LEFT all share one range.
                OffsetPosition.UNDEFINE -> false

                OffsetPosition.CENTER,
                OffsetPosition.RIGHT,
                OffsetPosition.LEFT,
                -> {
                    AsbInstallationValidation.getLeftRightValidationRange(
                        params.second.lengthUnits,
                    ).contains(params.second.leftRightOffsetValue)
                }
            }

        val isFrontBackValid =
            when (params.second.controllerPlacement) {
                // An undefined placement fails outright. On ROOF the front/back position must also
                // be defined before the value is checked. BONNET checks only the value, whatever
                // its position.
                ControllerPlacement.UNDEFINE -> false
                ControllerPlacement.ROOF -> {
                    when (params.second.frontBackOffsetPosition) {
                        OffsetPosition.UNDEFINE -> false

                        OffsetPosition.CENTER,
                        OffsetPosition.RIGHT,
                        OffsetPosition.LEFT,
                        -> {
                            AsbInstallationValidation.getFrontBackValidationRange(
                                params.second.lengthUnits,
                            ).contains(params.second.frontBackOffsetValue)
                        }
                    }
                }

                ControllerPlacement.BONNET -> {
                    AsbInstallationValidation.getFrontBackValidationRange(
                        params.second.lengthUnits,
                    ).contains(params.second.frontBackOffsetValue)
                }
            }

        // Height is checked for every vehicle type and every placement.
        val isZHeightValid = AsbInstallationValidation.getHeightValidationRange(
            params.second.lengthUnits,
        ).contains(params.second.positionHeight)

        return if (isWheelBaseValid && isRearAxleValid && isLeftRightValid && isFrontBackValid && isZHeightValid && isWheelAngleValid) {
            success(MeasurementValidation.AllDataValid)
        } else {
            // The flags are passed as wheel base, rear axle, left/right, front/back, height,
            // angle, which is not the order used in the condition above, so keep constructor order
            // in mind when editing.
            success(
                MeasurementValidation.DataNotValid(
                    isWheelBaseValid,
                    isRearAxleValid,
                    isLeftRightValid,
                    isFrontBackValid,
                    isZHeightValid,
                    isWheelAngleValid
                )
            )
        }
    }
}
