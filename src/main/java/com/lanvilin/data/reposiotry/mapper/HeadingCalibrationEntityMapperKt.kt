/*
 * Translates heading calibration between the SDK model and domain entities. SDK status reports map
 * inward as a state plus an error, and commands map outward. Every conversion pairs values of the
 * same name.
 */
package com.lanvilin.data.reposiotry.mapper

import com.lanvilin.domain.entity.heading.HeadingCalibrationCommandEntity
import com.lanvilin.domain.entity.heading.HeadingCalibrationEntity
import com.lanvilin.domain.entity.heading.HeadingCalibrationErrorEntity
import com.lanvilin.domain.entity.heading.HeadingCalibrationStateEntity
import com.selrivel.selrivel_sdk.model.HeadingCalibration
import com.selrivel.selrivel_sdk.model.HeadingCalibrationCommand
import com.selrivel.selrivel_sdk.model.HeadingCalibrationError
import com.selrivel.selrivel_sdk.model.HeadingCalibrationState

/**
 * Builds the domain entity by running the SDK state and error through the private mappers below.
 */
fun HeadingCalibration.toDomain(): HeadingCalibrationEntity = HeadingCalibrationEntity(
    state = state.toDomain(),
    error = error.toDomain()
)

/**
 * This when has no else branch, so it must list every SDK state, and a new SDK value fails
 * compilation until it is mapped here.
 */
private fun HeadingCalibrationState.toDomain(): HeadingCalibrationStateEntity =
    when (this) {
        HeadingCalibrationState.IDLE -> HeadingCalibrationStateEntity.IDLE
        HeadingCalibrationState.IN_PROGRESS -> HeadingCalibrationStateEntity.IN_PROGRESS
        HeadingCalibrationState.FAILED -> HeadingCalibrationStateEntity.FAILED
    }

/**
 * Follows the same exhaustive rule as the state mapper, and each of the seven SDK errors keeps its
 * name.
 */
private fun HeadingCalibrationError.toDomain(): HeadingCalibrationErrorEntity =
    when (this) {
        HeadingCalibrationError.NONE -> HeadingCalibrationErrorEntity.NONE
        HeadingCalibrationError.MANUAL_ABORT -> HeadingCalibrationErrorEntity.MANUAL_ABORT
        HeadingCalibrationError.SPEED_LOW -> HeadingCalibrationErrorEntity.SPEED_LOW
        HeadingCalibrationError.SPEED_HIGH -> HeadingCalibrationErrorEntity.SPEED_HIGH
        HeadingCalibrationError.REFERENCE_HIGH_DEVIATION -> HeadingCalibrationErrorEntity.REFERENCE_HIGH_DEVIATION
        HeadingCalibrationError.CALIBRATED_HIGH_DEVIATION -> HeadingCalibrationErrorEntity.CALIBRATED_HIGH_DEVIATION
        HeadingCalibrationError.OTHER -> HeadingCalibrationErrorEntity.OTHER
    }

/**
 * Outward mapping, covering START and CANCEL; a new domain command must be added here before the
 * code compiles.
 */
fun HeadingCalibrationCommandEntity.toData(): HeadingCalibrationCommand =
    when (this) {
        HeadingCalibrationCommandEntity.CANCEL -> HeadingCalibrationCommand.CANCEL
        HeadingCalibrationCommandEntity.START -> HeadingCalibrationCommand.START
    }
