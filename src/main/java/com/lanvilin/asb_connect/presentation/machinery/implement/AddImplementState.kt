/*
 * Holds the view state for the add-implement wizard and derives everything else from the current
 * step, the chosen screen layout, the vehicle details being edited and the section list. These
 * include which stored value a step shows, which offset side applies, and whether the indicator,
 * Continue and Back are available. Each derived property is recomputed on every read, so copying
 * the state with a new step or new vehicle details updates them all. The companion holds the input
 * ranges for percentages, section widths per unit and section count.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement

import com.lanvilin.asb_connect.presentation.common.model.ProgressState
import com.lanvilin.domain.common.extention.asBoolean
import com.lanvilin.domain.entity.implement.ImplementType
import com.lanvilin.domain.entity.implement.OperationType
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.ui.android_components.mvi.IViewState
import kotlin.ranges.ClosedFloatingPointRange

data class AddImplementState(
    val implementStep: ImplementStep,
    val vehicleDetailsEntity: VehicleDetailsEntity,
    val saveProgressState: ProgressState,
    val implementScreen: ImplementScreen,
    val selectedOperationType: OperationType? = null,
    val selectedImplementType: ImplementType? = null,
    val operationTypeAndImplementType: Map<OperationType, List<ImplementType>>? = null,
    val addImplementSectionState: AddImplementSectionState = AddImplementSectionState(),
) : IViewState {

    val lengthUnits: LengthUnits
        get() = vehicleDetailsEntity.lengthUnits

    /**
     * Falls back to brand and model joined by a space when the stored name is blank, so brand "X"
     * and model "Y" give "X Y".
     */
    val name: String
        get() = vehicleDetailsEntity.name.ifBlank { "${vehicleDetailsEntity.brand} ${vehicleDetailsEntity.model}" }

    /**
     * Picks the one numeric value the current measurement step edits. The plain and sections
     * variants of the distance and offset steps read the same vehicle fields, and any other step
     * yields null.
     */
    val currentValue: Double?
        get() {
            return when {
                (implementStep is ImplementStep.Measurements.ImplementDistance ||
                        implementStep is ImplementStep.SectionsMeasurements.ImplementSectionsDistance) -> vehicleDetailsEntity.distance
                (implementStep is ImplementStep.Measurements.ImplementOffset ||
                        implementStep is ImplementStep.SectionsMeasurements.ImplementSectionsOffset) -> vehicleDetailsEntity.offset.value
                implementStep is ImplementStep.Measurements.CoveredWidth -> vehicleDetailsEntity.coverageWidth
                implementStep is ImplementStep.Measurements.ImplementOverlap -> vehicleDetailsEntity.overlap.value
                else -> null
            }
        }

    /**
     * An empty section list gives 0.0, and sections of 300.0 and 250.0 give 550.0.
     */
    val sectionsWorkWidth: Double
        get() = addImplementSectionState.sections.sumOf { it.sectionWidth }

    /**
     * Null on every step except the two offset steps.
     */
    val offsetPosition: OffsetPosition?
        get() = when (implementStep) {
            is ImplementStep.Measurements.ImplementOffset, is ImplementStep.SectionsMeasurements.ImplementSectionsOffset -> vehicleDetailsEntity.offset.offsetPosition
            else -> null
        }

    val overlapPosition: OffsetPosition?
        get() = when (implementStep) {
            is ImplementStep.Measurements.ImplementOverlap -> vehicleDetailsEntity.overlap.offsetPosition
            else -> null
        }

    /**
     * The details, implement-type and sections on/off steps hide the step indicator, and every
     * other step shows it.
     */
    val isIndicatorVisible: Boolean
        get() = when (implementStep) {
            is ImplementStep.Details, is ImplementStep.ImplementType, is ImplementStep.SectionsTurnOnOff -> false
            else -> true
        }

    /**
     * Checks only the field the current step edits, and steps not matched below always allow
     * continuing.
     */
    val isContinueEnabled: Boolean
        get() = with(vehicleDetailsEntity) {
            with(implementStep) {
                val sections = addImplementSectionState.sections
                when {
                    this is ImplementStep.ImplementType -> {
                        // On the type step the required choice depends on the layout: All and
                        // ImplementTypeScreen need implementType set, while OperationTypeScreen
                        // needs operationType.
                        when (implementScreen) {
                            is ImplementScreen.All, is ImplementScreen.ImplementTypeScreen -> implementType != null
                            is ImplementScreen.OperationTypeScreen -> operationType != null
                        }
                    }
                    this is ImplementStep.Measurements.ImplementDistance || this is ImplementStep.SectionsMeasurements.ImplementSectionsDistance -> distance != 0.0
                    this is ImplementStep.Measurements.CoveredWidth -> coverageWidth != 0.0
                    this is ImplementStep.Measurements.ImplementOffset || this is ImplementStep.SectionsMeasurements.ImplementSectionsOffset -> {
                        when (offset.offsetPosition) {
                            OffsetPosition.UNDEFINE -> false
                            // A centred offset is refused while isCenterOffsetInactive holds,
                            // which is only on the plain offset step for a reversible trailer.
                            OffsetPosition.CENTER -> !isCenterOffsetInactive
                            // A side offset must be non-zero, so 0.0 keeps Continue disabled.
                            OffsetPosition.RIGHT, OffsetPosition.LEFT -> offset.value != 0.0
                        }
                    }
                    this is ImplementStep.Measurements.ImplementOverlap -> {
                        when (overlap.offsetPosition) {
                            OffsetPosition.UNDEFINE -> false
                            // A centred overlap needs no value, unlike a centred offset.
                            OffsetPosition.CENTER -> true
                            OffsetPosition.RIGHT, OffsetPosition.LEFT -> overlap.value != 0.0
                        }
                    }
                    // isNotEmpty is needed because all() returns true for an empty list.
                    this is ImplementStep.SectionsParameters -> sections.all { it.sectionWidth != 0.0 } && sections.isNotEmpty()
                    else -> true
                }
            }
        }

    /**
     * Back is blocked once the wizard reaches Summary or Complete.
     */
    val isBackAllowed: Boolean
        get() = implementStep !is ImplementStep.Complete && implementStep !is ImplementStep.Summary

    val isCenterOffsetInactive: Boolean
        get() = with(vehicleDetailsEntity) {
            // Compares against the plain offset step only, so the sections offset step never marks
            // the centre inactive.
            implementStep == ImplementStep.Measurements.ImplementOffset && type == VehicleType.TRAILER && isReversible.asBoolean()
        }

    companion object {
        val percentageRange: ClosedFloatingPointRange<Double> = 0.0..100.0

        /**
         * Section width limits depend on the unit: 10 to 1600 for centimetres, 4 to 630 for
         * inches.
         */
        fun getSectionWidthRange(lengthUnits: LengthUnits) = when (lengthUnits) {
            LengthUnits.CENTIMETERS -> 10.0..1600.0
            LengthUnits.INCHES -> 4.0..630.0
        }

        /**
         * Section count runs from 2 to 32 and is kept as a Double range like the others.
         */
        val sectionAmountRange: ClosedFloatingPointRange<Double> = 2.0..32.0
    }
}
