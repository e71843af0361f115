/*
 * Declares the user intents that the vehicle setup screen sends as MVI view events, grouped into
 * nested sealed classes so a handler can match them exhaustively with `when`.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.setup

import com.lanvilin.domain.entity.vehicle.ControllerPlacement
import com.lanvilin.domain.entity.vehicle.DriveType
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class MainVehicleEvent : IViewEvent {
    /**
     * Load and Close are objects because they carry no data, so each has one shared instance that
     * compares equal everywhere.
     */
    object Load : MainVehicleEvent()
    object Close : MainVehicleEvent()

    sealed class MoveTo : MainVehicleEvent() {
        /**
         * Step jumps straight to a step by id, while NextStep and PreviousStep move relative to
         * the current step.
         */
        data class Step(val vehicleStepId: Int) : MoveTo()
        object NextStep : MoveTo()
        object PreviousStep : MoveTo()
    }

    data class OnCompleteClick(val skipCalibration: Boolean) : MainVehicleEvent()
    data class SaveProfile(val profileName: String) : MainVehicleEvent()

    sealed class UpdateDetails : MainVehicleEvent() {
        data class UpdateVehicleType(val type: VehicleType) : UpdateDetails()
        data class UpdateDriveType(val type: DriveType) : UpdateDetails()
        data class Name(val value: String) : UpdateDetails()
        /**
         * Year arrives as a String, so any parsing or validation is left to whatever handles the
         * event.
         */
        data class Year(val value: String) : UpdateDetails()
        data class Brand(val value: String, val isAdapterValue: Boolean) : UpdateDetails()
        data class Model(val value: String, val isAdapterValue: Boolean) : UpdateDetails()
    }

    sealed class UpdateMeasurements : MainVehicleEvent() {
        /**
         * Parameter carries a lone Double that names no specific measurement, so the handler must
         * already know which value is being edited.
         */
        data class Parameter(val value: Double) : UpdateMeasurements()
        data class Placement(val controllerPlacement: ControllerPlacement) : UpdateMeasurements()
        /**
         * Both offset events carry the same OffsetPosition type, so only the event class tells
         * which axis changes.
         */
        data class FrontBackOffsetPosition(val offsetPosition: OffsetPosition) : UpdateMeasurements()
        data class LeftRightOffsetPosition(val offsetPosition: OffsetPosition) : UpdateMeasurements()
    }

}
