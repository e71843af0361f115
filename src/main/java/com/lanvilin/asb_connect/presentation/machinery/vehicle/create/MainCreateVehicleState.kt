/*
 * Holds the UI state of the short vehicle creation flow: the vehicle details being edited, the
 * current step and the reference book entries. Everything else the screen shows is computed on
 * each access from these three fields. That covers the value shown at a measurement step, whether
 * Continue is enabled, and the brand and model choices. Emitting a copy with changed details or
 * step is therefore enough to update them all.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.create

import com.lanvilin.domain.common.extention.asBoolean
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.entity.vehicle.VehicleRefbookEntity
import com.lanvilin.domain.usecase.vehicle.ValidateVehicleDetailsEntityUseCase
import com.lanvilin.ui.android_components.mvi.IViewState

data class MainCreateVehicleState(
    val vehicleDetailsEntity: VehicleDetailsEntity,
    val step: ShortVehicleStep = ShortVehicleStep.MachineryType(vehicleDetailsEntity.type),
    val refBooksList: List<VehicleRefbookEntity> = emptyList(),
) : IViewState {

    val name
        get() = vehicleDetailsEntity.name

    val lengthUnits: LengthUnits
        get() = vehicleDetailsEntity.lengthUnits

    val isIndicatorVisible
        get() = step is ShortVehicleStep.Summary || step is ShortVehicleStep.VehicleMeasurements

    val currentValue
        get() = when (step) {
            is ShortVehicleStep.VehicleMeasurements.WheelBase -> vehicleDetailsEntity.wheelBase
            is ShortVehicleStep.VehicleMeasurements.CoverageWidth -> vehicleDetailsEntity.coverageWidth
            is ShortVehicleStep.VehicleMeasurements.WheelAngle -> vehicleDetailsEntity.averageWheelAngle
            is ShortVehicleStep.VehicleMeasurements.OffsetDrawbarPoint ->
                vehicleDetailsEntity.distanceDrawbar
            is ShortVehicleStep.VehicleMeasurements.OffsetThreeHitchPoint ->
                vehicleDetailsEntity.distanceThreeHitchPoint
            else -> null
        }

    /**
     * Only the wheel base, coverage width and wheel angle steps are checked, against ranges from
     * the validation use case, with lengths in the entity's units. Every other step allows
     * continuing, including both offset steps.
     */
    val isContinueEnabled
        get() = when (step) {
            is ShortVehicleStep.VehicleMeasurements.WheelBase -> {
                val range =
                    ValidateVehicleDetailsEntityUseCase.getWheelBaseValidationRange(vehicleDetailsEntity.lengthUnits)
                range.contains(vehicleDetailsEntity.wheelBase)
            }
            is ShortVehicleStep.VehicleMeasurements.CoverageWidth -> {
                val range =
                    ValidateVehicleDetailsEntityUseCase.getRearAxleValidationRange(vehicleDetailsEntity.lengthUnits)
                range.contains(vehicleDetailsEntity.coverageWidth)
            }
            is ShortVehicleStep.VehicleMeasurements.WheelAngle -> {
                val range = ValidateVehicleDetailsEntityUseCase.angleRange
                range.contains(vehicleDetailsEntity.averageWheelAngle)
            }
            else -> true
        }

    private fun getBrandToModelsMap() = refBooksList
        .asSequence()
        .filter {
            // When isCan reads as true, only entries with a handshake are offered; otherwise all
            // entries are kept.
            !vehicleDetailsEntity.isCan.asBoolean() || it.handshake != null
        }
        .groupBy { brand -> brand.brand }
        .mapValues { entryMap -> entryMap.value.map { refbook -> refbook.model }.distinct() }

    val brands: List<String>
        get() = getBrandToModelsMap().keys.distinct()

    /**
     * A brand with no matching entries yields an empty list.
     */
    val models: List<String>
        get() = getBrandToModelsMap()[vehicleDetailsEntity.brand] ?: listOf()

}
