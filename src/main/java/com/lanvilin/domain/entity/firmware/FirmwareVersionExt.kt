/*
 * Holds minimum firmware version strings, plus extension checks that compare a FirmwareVersion
 * against them. Each check parses its threshold string again on every call and relies on
 * FirmwareVersion's own ordering. All but two checks pass when the version is at or above the
 * threshold. isValidForManualOverride is reversed and passes only below its threshold. isValid
 * only tests inequality with the unreadable-version marker.
 */
package com.lanvilin.domain.entity.firmware

import com.selrivel.model.FirmwareVersion

const val MINIMUM_ALGO_V2_VERSION = "1.6.9"
const val MINIMUM_CURVE_VERSION_ESP = "1.7.4"
/**
 * Same value as MINIMUM_CURVE_VERSION_ESP, but read only by the IMU calibration check.
 */
const val MINIMUM_IMU_VERSION = "1.7.4"
const val MINIMUM_VERSION_ESP = "1.5.4"
const val MINIMUM_VERSION_ESP_RADIO_MODE = "1.9.0"
const val MINIMUM_VERSION_ESP_ROOF_INSTALLATION = "1.9.5"
const val MINIMUM_VERSION_IMU_TYPE_A_ESP_ROOF_INSTALLATION = "2.2.4"
const val MINIMUM_VERSION_IMU_TYPE_A_IMU_ROOF_INSTALLATION = "2.0.1"
const val MINIMUM_ESP_VERSION_FOR_MANUAL_OVERRIDE = "1.6.0"
/**
 * Marker for a version that could not be read; isValid compares against it.
 */
const val VERSION_NOT_READABLE = "0.0.0"
const val MINIMUM_VERSION_ESP_WHEEL_ANGLE = "1.8.0"
const val CHECK_VERSION_FOR_MOTOR_AGGRESSIVNESS_ON_POSITION_MODE = "2.2.0"
const val MINIMUM_VERSION_ESP_UTURN = "1.9.7"
const val MINIMUM_VERSION_ESP_PRECISE_CALIBRATION = "2.3.0"
const val MINIMUM_SHIFT_ESP = "2.2.8"
const val MINIMUM_IMPLEMENT_COEFFICIENT = "2.7.1"

/**
 * Inclusive: a version equal to 1.5.4 passes because the comparison is >=.
 */
fun FirmwareVersion.isEspValidForCalibration() =
    this >= FirmwareVersion.parse(MINIMUM_VERSION_ESP)

fun FirmwareVersion.isValidForRadioMode() =
    this >= FirmwareVersion.parse(MINIMUM_VERSION_ESP_RADIO_MODE)

// True only for firmware older than the manual override version.
fun FirmwareVersion.isValidForManualOverride() =
    this < FirmwareVersion.parse(MINIMUM_ESP_VERSION_FOR_MANUAL_OVERRIDE)

fun FirmwareVersion.isEspValidForCurve() =
    this >= FirmwareVersion.parse(MINIMUM_CURVE_VERSION_ESP)

fun FirmwareVersion.isImuValidForCalibration() =
    this >= FirmwareVersion.parse(MINIMUM_IMU_VERSION)

fun FirmwareVersion.isImuValidForAlgoV2() =
    this >= FirmwareVersion.parse(MINIMUM_ALGO_V2_VERSION)

fun FirmwareVersion.isValidRoofInstallation() =
    this >= FirmwareVersion.parse(MINIMUM_VERSION_ESP_ROOF_INSTALLATION)

/**
 * Pairs with the IMU-side check below, which uses the lower threshold 2.0.1 instead of this 2.2.4.
 */
fun FirmwareVersion.isImuTypeAEspValidForRoofInstallation() =
    this >= FirmwareVersion.parse(MINIMUM_VERSION_IMU_TYPE_A_ESP_ROOF_INSTALLATION)

fun FirmwareVersion.isImuTypeAImuValidForRoofInstallation() =
    this >= FirmwareVersion.parse(MINIMUM_VERSION_IMU_TYPE_A_IMU_ROOF_INSTALLATION)

/**
 * Only a version equal to the parsed marker fails; every other version passes.
 */
fun FirmwareVersion.isValid() =
    this != FirmwareVersion.parse(VERSION_NOT_READABLE)

fun FirmwareVersion.isEspValidForWheelAngleCalibration() =
    this >= FirmwareVersion.parse(MINIMUM_VERSION_ESP_WHEEL_ANGLE)

fun FirmwareVersion.isValidMotorAggressivnessInPositionMode() =
    this >= FirmwareVersion.parse(CHECK_VERSION_FOR_MOTOR_AGGRESSIVNESS_ON_POSITION_MODE)

fun FirmwareVersion.isValidForUTurn() =
    this >= FirmwareVersion.parse(MINIMUM_VERSION_ESP_UTURN)

fun FirmwareVersion.isEspValidForPreciseCalibration() =
    this >= FirmwareVersion.parse(MINIMUM_VERSION_ESP_PRECISE_CALIBRATION)

fun FirmwareVersion.isValidForShift() =
    this >= FirmwareVersion.parse(MINIMUM_SHIFT_ESP)

fun FirmwareVersion.isValidImplementCoefficient() =
    this >= FirmwareVersion.parse(MINIMUM_IMPLEMENT_COEFFICIENT)
