/*
 * Models the edit-installation screen as one of three states: loading, failed, or loaded. Loaded
 * holds the entity being edited, a second snapshot entity, the validation, the vehicle type, the
 * chosen parameter and a saving flag. Its getters recompute on every read the value, title
 * resource and offset buttons shown for the selected parameter. The two copy methods return a new
 * state only when the offset position actually changes, and reset that offset's value to 0.0 when
 * they do.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation

import com.lanvilin.asb_connect.presentation.machinery.extention.frontBackTitle
import com.lanvilin.asb_connect.presentation.machinery.extention.leftRightTitle
import com.lanvilin.core.ui.R
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.AsbInstallationValidation
import com.lanvilin.domain.entity.vehicle.ControllerPlacement
import com.lanvilin.domain.entity.vehicle.InstallationType
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.ui.android_components.mvi.IViewState

sealed class EditAsbInstallationState : IViewState {

    object Loading : EditAsbInstallationState()

    object Failed : EditAsbInstallationState()

    /**
     * The copy methods below rebuild only asbInstallationEntity, so snapShotEntity and the other
     * fields carry over unchanged into the returned state.
     */
    data class Loaded(
        val asbInstallationEntity: ASBInstallationEntity,
        val asbInstallationValidation: AsbInstallationValidation,
        val vehicleType: VehicleType,
        val selectedType: ParameterType?,
        val savingInProgress: Boolean,
        val snapShotEntity: ASBInstallationEntity,
    ) : EditAsbInstallationState() {
        /**
         * Declared in the class body, not the constructor, so it is left out of equals and copy;
         * it holds HEIGHT, LEFT_RIGHT_OFFSET and FRONT_BACK_OFFSET in declaration order.
         */
        val items = ParameterType.values().toList()

        val installationType get() = asbInstallationEntity.installationType
        /**
         * With no selection, getParameterTypeValue falls to its else branch and this reads 0.0.
         */
        val selectedValue get() = getParameterTypeValue(selectedType)
        val selectOffsetPosition
            get() = when (selectedType) {
                ParameterType.LEFT_RIGHT_OFFSET -> asbInstallationEntity.leftRightOffsetPosition
                ParameterType.FRONT_BACK_OFFSET -> asbInstallationEntity.frontBackOffsetPosition
                else -> null
            }
        /**
         * True only when the selected offset sits at CENTER; HEIGHT or no selection gives false.
         */
        val showDefaultValue
            get() = when (selectedType) {
                ParameterType.LEFT_RIGHT_OFFSET -> asbInstallationEntity.leftRightOffsetPosition == OffsetPosition.CENTER
                ParameterType.FRONT_BACK_OFFSET -> asbInstallationEntity.frontBackOffsetPosition == OffsetPosition.CENTER
                else -> false
            }
        val isSelectionButtonsVisible get() = selectedType == ParameterType.LEFT_RIGHT_OFFSET
        /**
         * The center button appears only for the left-right offset, and never on a DUAL_KIT
         * installation.
         */
        val isCenterOffsetBtnVisible
            get() = selectedType == ParameterType.LEFT_RIGHT_OFFSET && installationType != InstallationType.DUAL_KIT
        /**
         * An id of 0 is what marks the installation as not yet saved.
         */
        val isNewAsbInstallation get() = asbInstallationEntity.id == 0
        val isActiveAsbInstallation get() = asbInstallationEntity.isActive
        /**
         * All three must hold: roof placement, a ONE_DEVICE installation, and the front-back
         * offset selected.
         */
        val isCenterOffsetPositionEnabled
            get() = asbInstallationEntity.controllerPlacement == ControllerPlacement.ROOF &&
                    installationType == InstallationType.ONE_DEVICE &&
                    selectedType == ParameterType.FRONT_BACK_OFFSET
        /**
         * The right position is enabled for left-right on a DUAL_KIT, and also in every case where
         * the center position is enabled.
         */
        val isRightOffsetPositionEnabled
            get() = (selectedType == ParameterType.LEFT_RIGHT_OFFSET && installationType == InstallationType.DUAL_KIT) ||
                    isCenterOffsetPositionEnabled
        /**
         * Returns a string resource id; offset titles come from extension functions that also see
         * the entity, while no selection maps to the empty common string.
         */
        val selectedNameId
            get() = when (selectedType) {
                ParameterType.LEFT_RIGHT_OFFSET ->
                    asbInstallationEntity.leftRightOffsetPosition.leftRightTitle(
                        asbInstallationEntity,
                    )
                ParameterType.FRONT_BACK_OFFSET ->
                    asbInstallationEntity.frontBackOffsetPosition.frontBackTitle(
                        asbInstallationEntity,
                    )
                ParameterType.HEIGHT -> com.lanvilin.asb_connect.R.string.asb_controller_position_height
                else -> R.string.common_empty
            }

        fun getParameterTypeValue(parameterType: ParameterType?): Double = when (parameterType) {
            ParameterType.LEFT_RIGHT_OFFSET -> asbInstallationEntity.leftRightOffsetValue
            ParameterType.FRONT_BACK_OFFSET -> asbInstallationEntity.frontBackOffsetValue
            ParameterType.HEIGHT -> asbInstallationEntity.positionHeight
            else -> 0.0
        }

        /**
         * The position is compared against leftRightOffsetPosition, but the change is written into
         * leftOffset. With a value of 12.5, passing a different position yields a state whose
         * value is 0.0, while passing the current position returns this with 12.5 kept.
         */
        fun copyLeftRightPosition(position: OffsetPosition): EditAsbInstallationState =
            if (position != asbInstallationEntity.leftRightOffsetPosition) {
                copy(
                    asbInstallationEntity = asbInstallationEntity.copy(
                        leftOffset = asbInstallationEntity.leftOffset.copy(
                            offsetPosition = position,
                            value = 0.0
                        )
                    )
                )
            } else this


        /**
         * Same rule for frontOffset: a new position clears the value to 0.0, and an unchanged
         * position returns this unchanged.
         */
        fun copyFrontBackPosition(position: OffsetPosition): EditAsbInstallationState =
            if (position != asbInstallationEntity.frontBackOffsetPosition) {
                copy(
                    asbInstallationEntity = asbInstallationEntity.copy(
                        frontOffset = asbInstallationEntity.frontOffset.copy(
                            offsetPosition = position,
                            value = 0.0
                        )
                    )
                )
            } else this
    }
}
