/*
 * State transitions for the turn-angle calibration screen: each event carries one new value, and
 * its reduce returns a copy of the previous CalibrationTurnAngleState with only the related fields
 * replaced. The reducers do not depend on each other, so the order they are applied in decides the
 * final state; for example, applying UpdateAngleCoefficient before UpdateVehicleDetailsEntity
 * loses the coefficient.
 */
package com.lanvilin.asb_connect.presentation.calibration_turn_angle

import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.ui.android_components.mvi.IReduceEvent

sealed class CalibrationTurnAngleReduceEvent : IReduceEvent<CalibrationTurnAngleState> {

    data class UpdateAngleCoefficient(val coefficient: Double) :
        CalibrationTurnAngleReduceEvent() {
        /**
         * If no vehicle details are loaded yet, the safe call keeps vehicleDetailsEntity null, so
         * the coefficient is dropped rather than stored anywhere.
         */
        override fun reduce(previousState: CalibrationTurnAngleState): CalibrationTurnAngleState {
            return previousState.copy(
                vehicleDetailsEntity = previousState.vehicleDetailsEntity?.copy(
                    angleCoefficient = coefficient
                )
            )
        }
    }

    /**
     * Left and right angles live directly on the state, not inside vehicleDetailsEntity, so
     * replacing the vehicle details keeps them.
     */
    data class UpdateLeftAngle(val leftAngle: Double) : CalibrationTurnAngleReduceEvent() {
        override fun reduce(previousState: CalibrationTurnAngleState): CalibrationTurnAngleState {
            return previousState.copy(leftAngle = leftAngle)
        }
    }

    data class UpdateProgressState(
        val progressState: CalibrationTurnAngleState.ProgressState
    ) : CalibrationTurnAngleReduceEvent() {
        override fun reduce(previousState: CalibrationTurnAngleState): CalibrationTurnAngleState {
            return previousState.copy(progressState = progressState)
        }
    }

    data class UpdateRightAngle(val rightAngle: Double) : CalibrationTurnAngleReduceEvent() {
        override fun reduce(previousState: CalibrationTurnAngleState): CalibrationTurnAngleState {
            return previousState.copy(rightAngle = rightAngle)
        }
    }

    data class UpdateVehicleDetailsEntity(
        val vehicleDetailsEntity: VehicleDetailsEntity
    ) : CalibrationTurnAngleReduceEvent() {
        /**
         * Loading details also resets progress to Idle tagged with the vehicle's type, discarding
         * whatever progress state was active before.
         */
        override fun reduce(previousState: CalibrationTurnAngleState): CalibrationTurnAngleState {
            return previousState.copy(
                vehicleDetailsEntity = vehicleDetailsEntity,
                progressState = CalibrationTurnAngleState.ProgressState.Idle(vehicleDetailsEntity.type)
            )
        }
    }

    data class UpdateAsbInstallationEntity(val asbInstallationEntity: ASBInstallationEntity) :
        CalibrationTurnAngleReduceEvent() {
        override fun reduce(previousState: CalibrationTurnAngleState): CalibrationTurnAngleState {
            return previousState.copy(asbInstallationEntity = asbInstallationEntity)
        }
    }
}
