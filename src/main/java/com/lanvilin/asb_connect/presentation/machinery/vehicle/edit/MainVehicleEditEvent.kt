/*
 * Defines the closed set of user actions that the vehicle edit screen sends as MVI view events.
 * Actions fall into three nested sealed groups: section parameters, measurements and vehicle
 * details. Top-level actions cover loading, profile handling, deleting, saving and closing. Data
 * classes carry a new value, while objects carry no payload.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit

import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.DriveType
import com.lanvilin.domain.entity.vehicle.HitchType
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.domain.entity.vehicle.SectionEntity
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.ui.android_components.mvi.IViewEvent

/**
 * Because the class is sealed, a when over it can be exhaustive, and adding a case breaks such a
 * when until the new case is handled.
 */
sealed class MainVehicleEditEvent : IViewEvent {
    object Load : MainVehicleEditEvent()

    /**
     * A handler can match this whole group with an is check before branching on the specific
     * update.
     */
    sealed class EditSectionParameters : MainVehicleEditEvent() {
        data class UpdateSelectedSectionMeasurementType(val value: SectionEditType) : EditSectionParameters()
        data class UpdateSelectedSectionNumber(val value: Int) : EditSectionParameters()
        data class UpdateSectionsAmount(val value: Int) : EditSectionParameters()
        data class UpdateSectionDisengageDistance(val value: Double) : EditSectionParameters()
        data class UpdateSectionDisengagePercentage(val value: Int) : EditSectionParameters()
        data class UpdateSectionValue(val value: SectionEntity) : EditSectionParameters()
        data class UpdateAllSectionsWidth(val value: Double) : EditSectionParameters()
        /**
         * It carries the same payload as UpdateAllSectionsWidth but is a distinct case, so a
         * handler can treat the two differently.
         */
        data class TryUpdateAllSectionsWidth(val value: Double) : EditSectionParameters()
    }

    sealed class Measurement : MainVehicleEditEvent() {
        /**
         * The three wheel coefficients travel in one event, so they are always updated together.
         */
        data class UpdateWheelCoeffs(
            val asymmetricity: Double,
            val steerScale: Double,
            val deadband: Double
        ) : Measurement()

        data class UpdateMeasurement(val value: Double) : Measurement()
        data class UpdateOffsetPosition(val value: OffsetPosition) : Measurement()
        data class SelectItem(val item: MeasurementType) : Measurement()
    }

    sealed class Details : MainVehicleEditEvent() {
        data class Name(val value: String) : Details()
        data class ImplementType(val value: Int) : Details()
        data class OperationType(val value: Int) : Details()
        data class Model(val value: String) : Details()
        data class Year(val value: String) : Details()
        data class Brand(val value: String) : Details()

        data class UpdateVehicleType(val type: VehicleType) : Details()
        data class UpdateReverseType(val isReverse: Boolean) : Details()
        data class Isobus(val value: Boolean) : Details()
        data class UpdateHitchType(val hitchType: HitchType) : Details()
        data class UpdateDriveType(val type: DriveType) : Details()
    }

    /**
     * Unlike Delete, this names the installation profile to remove.
     */
    data class DeleteProfile(val asbInstallationEntity: ASBInstallationEntity) : MainVehicleEditEvent()
    object ReloadProfiles : MainVehicleEditEvent()
    /**
     * Delete, Save and Close carry no data, so whatever they act on is not part of the event.
     */
    object Delete : MainVehicleEditEvent()
    object Save : MainVehicleEditEvent()
    object Close : MainVehicleEditEvent()

}
