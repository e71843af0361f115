/*
 * Two-valued flag for whether a calibration is mandatory.
 */
package com.lanvilin.asb_connect.presentation.machinery.extention

enum class CalibrationMandatoryType {
    NOT_MANDATORY_CALIBRATION, MANDATORY_CALIBRATION
}
