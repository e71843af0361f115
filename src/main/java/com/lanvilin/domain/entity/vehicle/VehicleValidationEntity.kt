/*
 * Reports vehicle validation as either all valid or a per-field breakdown whose flags feed two
 * grouped checks.
 */
package com.lanvilin.domain.entity.vehicle

import java.io.Serializable

sealed class VehicleValidationEntity : Serializable {
    object AllDataValid: VehicleValidationEntity()
    data class InvalidData(
        val isBrandValid: Boolean,
        val isModelValid: Boolean,
        val isWheelBaseValid: Boolean,
        val isRearAxelValid: Boolean,
        val isWheelAngleValid: Boolean,
        val isOffsetPositionValid: Boolean,
    ) : VehicleValidationEntity() {
        fun isMeasurementsInvalid() =
            !isWheelBaseValid || !isRearAxelValid || !isWheelAngleValid || !isOffsetPositionValid

        /**
         * True only when offset is the sole failing measurement; the brand and model flags are not
         * consulted.
         */
        fun isOnlyOffsetInvalid() =
            isWheelBaseValid && isRearAxelValid && isWheelAngleValid && !isOffsetPositionValid
    }
}
