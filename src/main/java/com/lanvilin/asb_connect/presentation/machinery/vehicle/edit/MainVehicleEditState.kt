/*
 * Models the vehicle edit screen as one of three states: failed, loading, or loaded. The loaded
 * state holds the edited details, an unchanged snapshot, reference-book entries and section state.
 * Each read derives display data from those fields: the value of the selected measurement, string
 * resource ids for labels, tab visibility, and brand and model lists that depend on the CAN flag.
 * The companion supplies fixed input ranges for percentages, section counts and section widths per
 * length unit.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit

import com.lanvilin.asb_connect.R
import com.lanvilin.domain.common.extention.asBoolean
import com.lanvilin.domain.entity.implement.ImplementType
import com.lanvilin.domain.entity.steer_ajustment.AlgorithmType
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.DriveType
import com.lanvilin.domain.entity.vehicle.HitchType
import com.lanvilin.domain.entity.vehicle.InstallationType
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.entity.vehicle.VehicleRefbookEntity
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.domain.entity.vehicle.VehicleValidationEntity
import com.lanvilin.ui.android_components.mvi.IViewState

sealed class MainVehicleEditState : IViewState {

    object Failed : MainVehicleEditState()
    object Loading : MainVehicleEditState()

    data class Loaded(
        val vehicleDetailsEntity: VehicleDetailsEntity,
        val validationResult: VehicleValidationEntity = VehicleValidationEntity.AllDataValid,
        val powersteerProfiles: List<ASBInstallationEntity>,
        val isPowersteerDeviceExist: Boolean,
        val selectedMeasurementType: MeasurementType?,
        val installationType: InstallationType,
        val algoType: AlgorithmType? = null,
        val implementType: ImplementType? = null,
        val sectionState: EditSectionState = EditSectionState(),
        val snapshotEntity: VehicleDetailsEntity,
        val refBooksList: List<VehicleRefbookEntity> = emptyList(),
        val isSaving: Boolean = false,
    ) : MainVehicleEditState() {


        /**
         * Reads the details field that matches the selected measurement. NUMBER_OF_SECTIONS counts
         * the section list instead, so three sections give 3.0. With no selection the value is
         * 0.0.
         */
        val selectedValue: Double
            get() = when (selectedMeasurementType) {
                MeasurementType.WHEEL_BASE -> vehicleDetailsEntity.wheelBase
                MeasurementType.OFFSET -> vehicleDetailsEntity.offset.value
                MeasurementType.OFFSET_THREE_HITCH_POINT -> vehicleDetailsEntity.distanceThreeHitchPoint
                MeasurementType.OFFSET_DRAWBAR_POINT -> vehicleDetailsEntity.distanceDrawbar
                MeasurementType.OVERLAP -> vehicleDetailsEntity.overlap.value
                MeasurementType.WORK_WIDTH -> vehicleDetailsEntity.coverageWidth
                MeasurementType.PASS_WIDTH -> vehicleDetailsEntity.passWidth
                MeasurementType.DISTANCE -> vehicleDetailsEntity.distance
                MeasurementType.WHEEL_ANGLE -> vehicleDetailsEntity.averageWheelAngle
                MeasurementType.NUMBER_OF_SECTIONS -> sectionState.sections.size.toDouble()
                null -> 0.0
            }

        /**
         * Holds every MeasurementType entry in declaration order, set once per Loaded instance.
         */
        val measurementItems: List<MeasurementType> = MeasurementType.entries

        /**
         * Only VEHICLE and COMBINE types get the power-steer tab.
         */
        val showPowerSteerTab: Boolean
            get() = vehicleDetailsEntity.type == VehicleType.VEHICLE
                || vehicleDetailsEntity.type == VehicleType.COMBINE

        /**
         * Needs both a trailer and at least one section, so a trailer with an empty section list
         * hides the tab.
         */
        val showSectionTab: Boolean
            get() = vehicleDetailsEntity.type == VehicleType.TRAILER
                && sectionState.sections.isNotEmpty()

        // A trailer with sections is invalid while any of its sections has zero width
        val isSectionsInvalid: Boolean
            get() {
                // Goes by the hasSections flag, not the list, so a non-trailer, or a trailer with
                // the flag off, is always valid. Width is compared exactly with 0.0, so a width of
                // 0.01 passes.
                val hasActiveSections =
                    vehicleDetailsEntity.type == VehicleType.TRAILER && vehicleDetailsEntity.hasSections.asBoolean()
                return if (hasActiveSections) sectionState.sections.any { it.sectionWidth == 0.0 } else false
            }

        val vehicleDriveTypeName: Int
            get() = when (vehicleDetailsEntity.driveType) {
                DriveType.FULL_WD -> R.string.asb_vehicle_edit_full_wd
                DriveType.SINGLE_WD -> R.string.asb_vehicle_edit_single_wd
                null -> R.string.asb_vehicle_edit_not_selected
            }

        val reversibleTypeName: Int
            get() =
                if (vehicleDetailsEntity.isReversible.asBoolean())
                    R.string.asb_vehicle_implement_reversible_type
                else
                    R.string.asb_vehicle_implement_standard_type

        val hitchTypeName: Int
            get() = when (vehicleDetailsEntity.hitchType) {
                HitchType.DRAWBAR -> R.string.asb_vehicle_implement_drawbar_towed_hitch
                HitchType.THREE_POINT -> R.string.asb_vehicle_implement_three_point_hitch
                HitchType.OTHER -> R.string.asb_vehicle_implement_hitch_type_other
                // A missing hitch type shows the same label as OTHER.
                null -> R.string.asb_vehicle_implement_hitch_type_other
            }

        val isobusName: Int
            get() =
                if (vehicleDetailsEntity.isobus.asBoolean())
                    R.string.common_yes
                else
                    R.string.common_no

        /**
         * True only while the offset measurement is selected for a reversible trailer.
         */
        val isCenterOffsetInactive: Boolean
            get() = selectedMeasurementType == MeasurementType.OFFSET
                    && vehicleDetailsEntity.type == VehicleType.TRAILER
                    && vehicleDetailsEntity.isReversible.asBoolean()

        /**
         * Groups the filtered entries by brand and removes duplicate models within each brand. For
         * example, (A,x), (A,x), (B,y) gives A to [x] and B to [y]. It is recomputed on every
         * read.
         */
        private val brandToModelsMap
            get() = filterByHandshake
                .groupBy { it.brand }
                .mapValues { (_, list) -> list.map { it.model }.distinct() }

        /**
         * Keys are already unique. Their order follows each brand's first appearance in the
         * filtered entries.
         */
        val brands: List<String>
            get() = brandToModelsMap.keys.distinct()

        /**
         * An empty list results when the current brand has no entries.
         */
        val models: List<String>
            get() = brandToModelsMap[vehicleDetailsEntity.brand] ?: emptyList()

        /**
         * For a CAN vehicle only entries with a non-null handshake are offered; otherwise all
         * entries are offered.
         */
        private val filterByHandshake: List<VehicleRefbookEntity>
            get() = if (vehicleDetailsEntity.isCan.asBoolean()) {
                refBooksList.filter { it.handshake != null }
            } else {
                refBooksList
            }
    }

    /**
     * Failed and Loading report zero sections.
     */
    val sectionSize: Int
        get() = if (this is Loaded) sectionState.sections.size else 0

    companion object {
        val percentageRange: ClosedFloatingPointRange<Double> = 0.0..100.0
        /**
         * Allows 2 to 32 sections, kept as a Double range.
         */
        val sectionAmountRange: ClosedFloatingPointRange<Double> = 2.0..32.0
        /**
         * Range depends on the unit: 10 to 1600 for centimeters, 4 to 630 for inches.
         */
        fun getSectionWidthRange(lengthUnits: LengthUnits): ClosedFloatingPointRange<Double> =
            when (lengthUnits) {
                LengthUnits.CENTIMETERS -> 10.0..1600.0
                LengthUnits.INCHES -> 4.0..630.0
            }
    }
}
