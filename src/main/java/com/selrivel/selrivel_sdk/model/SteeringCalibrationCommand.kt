/*
 * Lists the steering calibration commands with their integer codes. valueOf maps a code back to
 * its command and throws for anything other than 0, 1 or 2.
 */
package com.selrivel.selrivel_sdk.model

enum class SteeringCalibrationCommand(val value: Int) {
    CANCEL(value = 0),
    MANUAL_CALIBRATION(value = 1),
    AUTO_CALIBRATION(value = 2);

    companion object {
        fun valueOf(value: Int): SteeringCalibrationCommand {
            return entries.firstOrNull { it.value == value } ?: throw IllegalArgumentException("Unknown value: $value")
        }
    }
}
