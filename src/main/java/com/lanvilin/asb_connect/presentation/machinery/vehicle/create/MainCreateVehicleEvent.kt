/*
 * Defines the closed set of events for a vehicle-creation screen, so a handler can match them
 * exhaustively with when: one-off actions, field updates that carry the new value, and step
 * navigation.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.create

import com.lanvilin.domain.entity.vehicle.DriveType
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class MainCreateVehicleEvent: IViewEvent {
    data object Load : MainCreateVehicleEvent()
    object Save : MainCreateVehicleEvent()
    object OnClose : MainCreateVehicleEvent()
    /**
     * Each subtype carries one field's new value; Year holds the raw text, so any parsing is left
     * to the handler.
     */
    sealed class UpdateDetails : MainCreateVehicleEvent() {
        data class Name(val value: String) : UpdateDetails()
        data class UpdateVehicleType(val type: VehicleType) : UpdateDetails()
        data class UpdateDriveType(val type: DriveType) : UpdateDetails()
        data class Model(val value: String, val isAdapterValue: Boolean) : UpdateDetails()
        data class Brand(val value: String, val isAdapterValue: Boolean) : UpdateDetails()
        data class Year(val value: String) : UpdateDetails()
        data class VehicleMeasurementsValues(val value: Double) : UpdateDetails()
    }
    sealed class MoveTo : MainCreateVehicleEvent() {
        /**
         * The parameter type allows direct jumps only to the VehicleMeasurements step; the other
         * moves are relative.
         */
        data class Step(val step: ShortVehicleStep.VehicleMeasurements) : MoveTo()
        object PreviousStep : MoveTo()
        object NextStep : MoveTo()
    }

    object CheckPowerSteerProfile : MainCreateVehicleEvent()
}
