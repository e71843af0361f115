/*
 * Reports the result of checking vehicle measurements: either all passed, or six flags saying
 * which ones did.
 */
package com.lanvilin.domain.entity.vehicle

import java.io.Serializable

sealed class MeasurementValidation : Serializable {
    /**
     * A single shared instance that carries no flags.
     */
    object AllDataValid : MeasurementValidation()
    data class DataNotValid(
        val isWheelBaseValid: Boolean,
        val isRearAxelValid: Boolean,
        val isLeftRightOffsetValid: Boolean,
        val isFrontBackOffsetValid: Boolean,
        val isPositionHeightValid: Boolean,
        val isAngleValid: Boolean
    ) : MeasurementValidation()
}
