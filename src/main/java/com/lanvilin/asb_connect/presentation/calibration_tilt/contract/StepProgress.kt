/*
 * Five progress states that Step reads to set its button visibility.
 */
package com.lanvilin.asb_connect.presentation.calibration_tilt.contract

enum class StepProgress {
    IDLE,
    START,
    IN_PROGRESS,
    ERROR,
    SUCCESS
}
