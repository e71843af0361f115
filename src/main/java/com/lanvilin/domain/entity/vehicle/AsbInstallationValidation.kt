package com.lanvilin.domain.entity.vehicle

import java.io.Serializable

/**
 * Валидация профиля установки ASB класса.<br></br>
 */
sealed class AsbInstallationValidation : Serializable {

    /**
     * Все данные установки валидны.
     */
    object AllDataValid : AsbInstallationValidation()

    /**
     * @property isProfileNameValid true - данные валидны, иначе false
     * @property isLeftRightOffsetValid true - данные валидны, иначе false
     * @property isFrontBackOffsetValid true - данные валидны, иначе false
     * @property isPositionHeightValid true - данные валидны, иначе false
     * @see getLeftRightValidationRange - левый и правый бок
     * @see getFrontBackValidationRange - передняя и задняя ось
     */
    data class DataNotValid(
        val isProfileNameValid: Boolean,
        val isLeftRightOffsetValid: Boolean,
        val isFrontBackOffsetValid: Boolean,
        val isPositionHeightValid: Boolean
    ) : AsbInstallationValidation()

    companion object {

        /**
         * Closed ranges, so both ends are valid. The inch limits are the centimetre limits divided
         * by 2.54, e.g. 300 cm ≈ 118.1 in and 1000 cm ≈ 393.7 in.
         */
        private val LEFT_RIGHT_VALIDATION_RANGE_CM = -300.0..300.0
        private val LEFT_RIGHT_VALIDATION_RANGE_INCH = -118.0..118.0
        /**
         * Front/back starts at 80, so the default 0.0 offset is out of range.
         */
        private val FRONT_BACK_VALIDATION_RANGE_CM = 80.0..1000.0
        private val FRONT_BACK_VALIDATION_RANGE_INCH = 31.5..393.0
        /**
         * Minimum 1, so the default 0.0 height fails the check.
         */
        private val HEIGHT_VALIDATION_RANGE_CM = 1.0..600.0
        private val HEIGHT_VALIDATION_RANGE_INCH = 1.0..236.0

        /**
         * Any LengthUnits value other than CENTIMETERS gets the inch range.
         */
        fun getLeftRightValidationRange(lengthUnits: LengthUnits): ClosedFloatingPointRange<Double> {
            return if (lengthUnits == LengthUnits.CENTIMETERS) {
                LEFT_RIGHT_VALIDATION_RANGE_CM
            } else {
                LEFT_RIGHT_VALIDATION_RANGE_INCH
            }
        }

        fun getFrontBackValidationRange(lengthUnits: LengthUnits): ClosedFloatingPointRange<Double> {
            return if (lengthUnits == LengthUnits.CENTIMETERS) {
                FRONT_BACK_VALIDATION_RANGE_CM
            } else {
                FRONT_BACK_VALIDATION_RANGE_INCH
            }
        }

        fun getHeightValidationRange(lengthUnits: LengthUnits): ClosedFloatingPointRange<Double> {
            return if (lengthUnits == LengthUnits.CENTIMETERS) {
                HEIGHT_VALIDATION_RANGE_CM
            } else {
                HEIGHT_VALIDATION_RANGE_INCH
            }
        }
    }
}
