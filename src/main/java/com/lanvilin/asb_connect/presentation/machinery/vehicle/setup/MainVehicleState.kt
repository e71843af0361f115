/*
 * Holds the vehicle setup screen state (vehicle details, the installation entity, the current
 * step, load and save progress, and reference book entries) and derives the flags and values the
 * screen reads from it. Every derived property is a getter, so it is recomputed from the fields on
 * each access, and a copied state with a new step or entity gives new results. isContinueEnable
 * checks the value that belongs to the current step against a range chosen by the entity's length
 * units, and currentStepValue picks that same value for display. Brands and models come from the
 * reference entries grouped by brand.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.setup

import com.lanvilin.asb_connect.presentation.common.model.ProgressState
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.VehicleStep.Completed
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.VehicleStep.CreateVehicle
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.VehicleStep.MachineryType
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.VehicleStep.Offset.FrontBackOffset
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.VehicleStep.Offset.LeftRightOffset
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.VehicleStep.Parameters
import com.lanvilin.domain.common.extention.asBoolean
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.AsbInstallationValidation
import com.lanvilin.domain.entity.vehicle.ControllerPlacement
import com.lanvilin.domain.entity.vehicle.ControllerPlacement.BONNET
import com.lanvilin.domain.entity.vehicle.ControllerPlacement.ROOF
import com.lanvilin.domain.entity.vehicle.InstallationType
import com.lanvilin.domain.entity.vehicle.InstallationType.DUAL_KIT
import com.lanvilin.domain.entity.vehicle.InstallationType.ONE_DEVICE
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.domain.entity.vehicle.OffsetPosition.CENTER
import com.lanvilin.domain.entity.vehicle.OffsetPosition.LEFT
import com.lanvilin.domain.entity.vehicle.OffsetPosition.RIGHT
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.entity.vehicle.VehicleRefbookEntity
import com.lanvilin.domain.usecase.vehicle.ValidateVehicleDetailsEntityUseCase
import com.lanvilin.ui.android_components.mvi.IViewState

/**
 * refBooksList defaults to empty, which leaves both brands and models empty.
 */
data class MainVehicleState(
    val vehicleDetailsEntity: VehicleDetailsEntity,
    val asbInstallationEntity: ASBInstallationEntity,
    val vehicleStep: VehicleStep,
    val loadProfileState: ProgressState,
    val saveProfileState: ProgressState,
    val refBooksList: List<VehicleRefbookEntity> = listOf()
) : IViewState {

    /**
     * Shortcut used by isBackOffsetEnabled and isPositionButtonsEnabled.
     */
    val installationType: InstallationType get() = asbInstallationEntity.installationType

    val isContinueEnable: Boolean
        get() {
            // CreateVehicle and MachineryType need no input, and any step not listed here falls to
            // else, so Continue is enabled on them.
            return when (vehicleStep) {
                is VehicleStep.CreateVehicle -> true
                is VehicleStep.MachineryType -> true
                is VehicleStep.ControllerPlacement ->
                    asbInstallationEntity.controllerPlacement != ControllerPlacement.UNDEFINE

                is Parameters.WheelBase -> {
                    // The range is picked by vehicleDetailsEntity.lengthUnits, so the same wheel
                    // base number can pass in one unit and fail in another.
                    ValidateVehicleDetailsEntityUseCase.getWheelBaseValidationRange(vehicleDetailsEntity.lengthUnits)
                        .contains(vehicleDetailsEntity.wheelBase)
                }

                is Parameters.CoverageWidth -> {
                    // Coverage width is checked against the rear axle range.
                    ValidateVehicleDetailsEntityUseCase.getRearAxleValidationRange(vehicleDetailsEntity.lengthUnits)
                        .contains(vehicleDetailsEntity.coverageWidth)
                }

                is Parameters.Height -> {
                    // Height uses the installation entity's own length units, not the vehicle
                    // details' units.
                    AsbInstallationValidation.getHeightValidationRange(asbInstallationEntity.lengthUnits)
                        .contains(asbInstallationEntity.positionHeight)
                }

                is LeftRightOffset -> {
                    // Once any explicit position is chosen, the value must lie in the left/right
                    // range whatever the placement.
                    when (asbInstallationEntity.leftRightOffsetPosition) {
                        CENTER, RIGHT, LEFT ->
                            AsbInstallationValidation.getLeftRightValidationRange(asbInstallationEntity.lengthUnits)
                                .contains(asbInstallationEntity.leftRightOffsetValue)

                        // With no position chosen, the outcome depends on placement: a bonnet
                        // still checks the range, a roof passes only for DUAL_KIT regardless of
                        // value, and any other placement, ControllerPlacement.UNDEFINE included,
                        // blocks Continue.
                        OffsetPosition.UNDEFINE ->
                            when (asbInstallationEntity.controllerPlacement) {
                                BONNET -> AsbInstallationValidation.getLeftRightValidationRange(asbInstallationEntity.lengthUnits)
                                    .contains(asbInstallationEntity.leftRightOffsetValue)

                                ROOF -> asbInstallationEntity.installationType == DUAL_KIT

                                else -> false
                            }
                    }
                }

                is FrontBackOffset -> {
                    // Mirrors the left/right branch, but with the placement roles swapped in the
                    // UNDEFINE case below.
                    when (asbInstallationEntity.frontBackOffsetPosition) {
                        CENTER, RIGHT, LEFT ->
                            AsbInstallationValidation.getFrontBackValidationRange(asbInstallationEntity.lengthUnits)
                                .contains(asbInstallationEntity.frontBackOffsetValue)

                        OffsetPosition.UNDEFINE ->
                            when (asbInstallationEntity.controllerPlacement) {
                                // A bonnet only needs a non-zero value with no range check, so
                                // -0.5 passes and 0.0 fails.
                                BONNET -> asbInstallationEntity.frontBackOffsetValue != 0.0

                                // A roof with no position chosen must still fall inside the
                                // front/back range.
                                ROOF -> AsbInstallationValidation.getFrontBackValidationRange(asbInstallationEntity.lengthUnits)
                                    .contains(asbInstallationEntity.frontBackOffsetValue)

                                else -> false
                            }
                    }
                }

                is Parameters.WheelAngle -> {
                    // The angle range does not depend on length units.
                    ValidateVehicleDetailsEntityUseCase.angleRange.contains(vehicleDetailsEntity.averageWheelAngle)
                }

                else -> true
            }

        }

    /**
     * Back is hidden only on the Completed step.
     */
    val isBackVisible: Boolean get() = vehicleStep !is Completed

    val isIndicatorVisible: Boolean
        get() {
            // The indicator is hidden on the first two steps, CreateVehicle and MachineryType.
            return vehicleStep !is CreateVehicle && vehicleStep !is MachineryType
        }

    /**
     * Steps without a numeric value, such as ControllerPlacement or Completed, report 0.0.
     */
    val currentStepValue: Double
        get() = when (vehicleStep) {
            is Parameters.Height -> asbInstallationEntity.positionHeight
            is LeftRightOffset -> asbInstallationEntity.leftRightOffsetValue
            is FrontBackOffset -> asbInstallationEntity.frontBackOffsetValue
            is Parameters.WheelBase -> vehicleDetailsEntity.wheelBase
            is Parameters.CoverageWidth -> vehicleDetailsEntity.coverageWidth
            is Parameters.WheelAngle -> vehicleDetailsEntity.averageWheelAngle
            is Parameters.OffsetDrawbarPoint -> vehicleDetailsEntity.distanceDrawbar
            is Parameters.OffsetThreeHitchPoint -> vehicleDetailsEntity.distanceThreeHitchPoint
            else -> 0.0
        }

    /**
     * True only when the offset position for the current offset step is CENTER. Other steps always
     * give false.
     */
    val showDefaultValue: Boolean
        get() = when (vehicleStep) {
            is LeftRightOffset -> asbInstallationEntity.leftRightOffsetPosition == CENTER
            is FrontBackOffset -> asbInstallationEntity.frontBackOffsetPosition == CENTER
            else -> false
        }

    val isBackOffsetEnabled: Boolean
        get() {
            // All three conditions must hold. For example, a roof with ONE_DEVICE on the
            // LeftRightOffset step gives false.
            return asbInstallationEntity.controllerPlacement == ROOF &&
                    installationType == ONE_DEVICE &&
                    vehicleStep is FrontBackOffset
        }

    val isPositionButtonsEnabled: Boolean
        get() {
            // With DUAL_KIT the position buttons are enabled on every step. Otherwise they follow
            // isBackOffsetEnabled.
            return installationType == DUAL_KIT || isBackOffsetEnabled
        }

    // Distinct models per brand; with CAN enabled only reference entries that have a handshake are used
    private val brandToModelsMap: Map<String, List<String>>
        get() {
            // takeIf returns null when CAN is off, so the elvis operator falls back to the whole
            // list. The map is rebuilt on each read of brands or models.
            val activeBooks = refBooksList
                .takeIf { vehicleDetailsEntity.isCan.asBoolean() }
                ?.filter { it.handshake != null } ?: refBooksList
            // groupBy keeps brand order by first appearance. The entries (A,X), (A,X), (B,Y) give
            // A to [X] and B to [Y].
            return activeBooks.groupBy(VehicleRefbookEntity::brand)
                .mapValues { it.value.map(VehicleRefbookEntity::model).distinct() }
        }

    /**
     * Map keys are already unique, so this yields each brand once in group order.
     */
    val brands: List<String> get() = brandToModelsMap.keys.distinct()
    /**
     * An empty list results when the selected brand is absent, for example when CAN filtering
     * dropped all of its entries.
     */
    val models: List<String> get() = brandToModelsMap[vehicleDetailsEntity.brand] ?: listOf()
}
