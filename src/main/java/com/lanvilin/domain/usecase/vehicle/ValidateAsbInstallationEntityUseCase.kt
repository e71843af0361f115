/*
 * Validates an installation profile and always returns a successful Result: invalid input comes
 * back as DataNotValid with one flag per check, not as a failure. Every check is evaluated
 * whatever the others give, so each flag is filled in even when an earlier one is false. The
 * offset and height ranges are looked up for the profile's length units, so the same number can
 * pass in one unit and fail in another.
 */
package com.lanvilin.domain.usecase.vehicle

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.AsbInstallationValidation
import com.lanvilin.domain.entity.vehicle.ControllerPlacement
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.domain.usecase.base.UseCase

/**
 * Checks an installation profile: its name, both offsets and the controller height, each in the
 * installation's own length units.
 */
class ValidateAsbInstallationEntityUseCase : UseCase<AsbInstallationValidation, ASBInstallationEntity>() {

    override suspend fun run(params: ASBInstallationEntity): Result<AsbInstallationValidation> {
        val isProfileNameValid = params.profileName.isNotBlank()

        // An UNDEFINE position fails outright; any defined position, centre included, only needs
        // the value to fall inside the range.
        val isLeftRightValid = when (params.leftRightOffsetPosition) {
            OffsetPosition.UNDEFINE -> false
            OffsetPosition.CENTER,
            OffsetPosition.RIGHT,
            OffsetPosition.LEFT,
            -> AsbInstallationValidation.getLeftRightValidationRange(params.lengthUnits)
                .contains(params.leftRightOffsetValue)
        }

        // Placement picks the rule. On the roof the front-back position must also be defined, so
        // ROOF with UNDEFINE fails even when the value is in range. BONNET checks only the value.
        // The when is exhaustive, so a new placement will not compile until it gets a rule.
        val isFrontBackValid = when (params.controllerPlacement) {
            ControllerPlacement.UNDEFINE -> false
            ControllerPlacement.ROOF -> params.frontBackOffsetPosition != OffsetPosition.UNDEFINE &&
                    AsbInstallationValidation.getFrontBackValidationRange(params.lengthUnits)
                        .contains(params.frontBackOffsetValue)
            ControllerPlacement.BONNET -> AsbInstallationValidation.getFrontBackValidationRange(params.lengthUnits)
                .contains(params.frontBackOffsetValue)
        }

        val isPositionHeightValid = AsbInstallationValidation.getHeightValidationRange(params.lengthUnits)
            .contains(params.positionHeight)

        return if (isProfileNameValid && isLeftRightValid && isFrontBackValid && isPositionHeightValid) {
            AsbInstallationValidation.AllDataValid.success()
        } else {
            AsbInstallationValidation.DataNotValid(
                isProfileNameValid,
                isLeftRightValid,
                isFrontBackValid,
                isPositionHeightValid
            ).success()
        }
    }
}
