/*
 * Shows the vehicle offset step, for either the left/right or the front/back offset, and turns
 * taps into events for the shared view model. render reads a MainVehicleState and uses its
 * vehicleStep to choose the image, the labels of the two side buttons and which button is
 * selected. It then passes the stored value and units to the measurements input and the value
 * field. The same tvLeft/tvRight buttons serve both steps: in front/back they are labelled front
 * and back. Taps go through sendOffsetPositionChangeEvent, which reads viewModel.currentState;
 * button selection is set only in render, from the state.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.measurements

import android.os.Bundle
import android.view.View

import androidx.core.view.isVisible

import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleMeasurementsOffsetBinding
import com.lanvilin.asb_connect.presentation.common.view.input.MeasurementsInputView
import com.lanvilin.asb_connect.presentation.machinery.extention.getFrontBackImage
import com.lanvilin.asb_connect.presentation.machinery.extention.getLeftRightImage
import com.lanvilin.asb_connect.presentation.machinery.extention.toFormattedDisplayValue
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleEvent
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleState
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.VehicleStep
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.base.BaseKeyboardFragment
import com.lanvilin.domain.entity.vehicle.ControllerPlacement
import com.lanvilin.domain.entity.vehicle.InstallationType
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.domain.entity.vehicle.OffsetEntity
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.ui.extensions.postText
import com.lanvilin.ui.extensions.setEnabledWithAlpha

import kotlin.NoWhenBranchMatchedException

class VehicleOffsetFragment :
    BaseKeyboardFragment<FragmentAsbVehicleMeasurementsOffsetBinding>(R.layout.fragment_asb_vehicle_measurements_offset) {

    override val measurementsInputView: MeasurementsInputView?
        get() = requireBinding().cpivParametrsInput

    override fun bind(view: View): FragmentAsbVehicleMeasurementsOffsetBinding =
        FragmentAsbVehicleMeasurementsOffsetBinding.bind(view)

    override fun initialUISetup(
        binding: FragmentAsbVehicleMeasurementsOffsetBinding,
        savedInstanceState: Bundle?,
    ) {
        super.initialUISetup(binding, savedInstanceState)
        binding.apply {
            // Each tap only sends an event; the highlighted button changes when render runs with
            // the resulting state.
            imCenter.setOnClickListener { sendOffsetPositionChangeEvent(OffsetPosition.CENTER) }
            tvLeft.setOnClickListener { sendOffsetPositionChangeEvent(OffsetPosition.LEFT) }
            tvRight.setOnClickListener { sendOffsetPositionChangeEvent(OffsetPosition.RIGHT) }
            // etValue is nullable in the binding, so the keyboard dialog opener is attached only
            // when the layout has that view.
            binding.etValue?.setOnClickListener {
                SetupKeyboardDialogFragment.show(childFragmentManager)
            }
        }
    }

    override fun render(state: MainVehicleState) {
        val vehicleDetailsEntity = state.asbInstallationEntity

        // For steps other than the two offset steps, the image, labels and input are left as they
        // are, but the visibility block below still runs.
        when (state.vehicleStep) {
            is VehicleStep.Offset.LeftRightOffset -> {
                updateLeftRightViews(
                    state.installationType,
                    vehicleDetailsEntity.leftOffset,
                    vehicleDetailsEntity.controllerPlacement,
                    state.vehicleDetailsEntity.type,
                )
                // Left/right takes its position from leftOffset, while front/back below uses
                // frontBackOffsetPosition on the installation entity.
                updateInputView(
                    isSelectionViewsVisible(state),
                    vehicleDetailsEntity.leftRightOffsetValue,
                    vehicleDetailsEntity.lengthUnits,
                    vehicleDetailsEntity.leftOffset.offsetPosition,
                    vehicleDetailsEntity.controllerPlacement,
                )
            }

            is VehicleStep.Offset.FrontBackOffset -> {
                updateFrontBackViews(
                    state.installationType,
                    vehicleDetailsEntity.frontOffset,
                    vehicleDetailsEntity.controllerPlacement,
                    state.vehicleDetailsEntity.type,
                )
                updateInputView(
                    isSelectionViewsVisible(state),
                    vehicleDetailsEntity.frontBackOffsetValue,
                    vehicleDetailsEntity.lengthUnits,
                    vehicleDetailsEntity.frontBackOffsetPosition,
                    vehicleDetailsEntity.controllerPlacement,
                )
            }

            else -> Unit
        }

        with(requireBinding()) {
            // In the front/back step both helpers return false, which hides the side buttons,
            // title and centre button; in left/right they are shown, except the centre button for
            // DUAL_KIT.
            val isSelectionViewsVisible = isSelectionViewsVisible(state)
            val isCenterOffsetBtnVisible = isCenterOffsetBtnVisible(state)
            imCenter.isVisible = isCenterOffsetBtnVisible
            tvLeft.isVisible = isSelectionViewsVisible
            tvRight.isVisible = isSelectionViewsVisible
            tvTitle.isVisible = isSelectionViewsVisible
            tilValue?.hint = getString(state.vehicleStep.titleId)
            // When the flag is set, left is forced to selected over whatever
            // updateLeftRightButtonsSelection chose, and centre and right are disabled below; when
            // it is clear, the earlier selection stays.
            if (state.isPositionButtonsEnabled) {
                tvLeft.isSelected = state.isPositionButtonsEnabled
            }
            imCenter.setEnabledWithAlpha(!state.isPositionButtonsEnabled)
            tvRight.setEnabledWithAlpha(!state.isPositionButtonsEnabled)
        }
    }

    /**
     * True only for the LeftRightOffset step.
     */
    private fun isSelectionViewsVisible(state: MainVehicleState) =
        state.vehicleStep !is VehicleStep.Offset.FrontBackOffset && state.vehicleStep is VehicleStep.Offset.LeftRightOffset

    /**
     * True only for LeftRightOffset when the installation is not DUAL_KIT.
     */
    private fun isCenterOffsetBtnVisible(state: MainVehicleState) =
        state.vehicleStep !is VehicleStep.Offset.FrontBackOffset && state.vehicleStep is VehicleStep.Offset.LeftRightOffset && state.installationType != InstallationType.DUAL_KIT

    private fun updateFrontBackViews(
        installationType: InstallationType,
        frontOffsetEntity: OffsetEntity,
        controllerPlacement: ControllerPlacement,
        vehicleType: VehicleType,
    ) {
        // Front/back always highlights the left button, which is labelled front below, whatever
        // position is stored.
        updateLeftRightButtonsSelection(OffsetPosition.LEFT)
        requireBinding().imVehicleParams.setImageResource(
            controllerPlacement.getFrontBackImage(
                installationType,
                vehicleType,
            ),
        )
        val leftText = getString(R.string.common_front)
        val rightText = getString(R.string.common_back)
        updateSelectionButtonsTexts(leftText, rightText)
    }

    private fun updateLeftRightViews(
        installationType: InstallationType,
        leftOffsetEntity: OffsetEntity,
        controllerPlacement: ControllerPlacement,
        vehicleType: VehicleType,
    ) {
        // DUAL_KIT always shows LEFT as selected, but the image is still chosen from the stored
        // offsetPosition.
        val selectedPosition =
            if (installationType == InstallationType.DUAL_KIT) OffsetPosition.LEFT else leftOffsetEntity.offsetPosition
        updateLeftRightButtonsSelection(selectedPosition)
        requireBinding().imVehicleParams.setImageResource(
            controllerPlacement.getLeftRightImage(
                installationType,
                leftOffsetEntity.offsetPosition,
                vehicleType,
            ),
        )
        val leftText = getString(R.string.common_left)
        val rightText = getString(R.string.common_right)
        updateSelectionButtonsTexts(leftText, rightText)
    }

    /**
     * Continue sends NextStep to move the setup flow on.
     */
    override fun onContinueClick() {
        sendMainVehicleEvent(MainVehicleEvent.MoveTo.NextStep)
    }

    /**
     * Exactly one button is selected for CENTER, LEFT or RIGHT; any other position, such as
     * UNDEFINE, clears all three.
     */
    private fun updateLeftRightButtonsSelection(offsetEntityPosition: OffsetPosition) {
        requireBinding().apply {
            imCenter.isSelected = offsetEntityPosition == OffsetPosition.CENTER
            tvLeft.isSelected = offsetEntityPosition == OffsetPosition.LEFT
            tvRight.isSelected = offsetEntityPosition == OffsetPosition.RIGHT
        }
    }

    private fun updateSelectionButtonsTexts(
        leftText: String,
        rightText: String,
    ) {
        requireBinding().apply {
            tvLeft.text = leftText
            tvRight.text = rightText
        }
    }

    private fun updateInputView(
        isSelectionViewsVisible: Boolean,
        value: Double,
        lengthUnits: LengthUnits,
        offsetPosition: OffsetPosition,
        controllerPlacement: ControllerPlacement,
    ) {
        // Without selection views (front/back) the keyboard is always enabled; with them it is
        // disabled only when the centre position is chosen.
        val isKeyboardEnable =
            if (isSelectionViewsVisible) offsetPosition != OffsetPosition.CENTER else if (!isSelectionViewsVisible) true else throw NoWhenBranchMatchedException()
        // Example: ONE_DEVICE on BONNET with position UNDEFINE gives false, which disables input
        // until a side is picked, while ROOF or DUAL_KIT give true; installationType comes from
        // viewModel.currentState, not from the rendered state.
        val isButtonEnable = when (isSelectionViewsVisible) {
            true ->
                when (viewModel.currentState.installationType) {
                    InstallationType.ONE_DEVICE ->
                        when (controllerPlacement) {
                            ControllerPlacement.ROOF -> true
                            ControllerPlacement.BONNET,
                            ControllerPlacement.UNDEFINE,
                            -> offsetPosition != OffsetPosition.UNDEFINE
                        }

                    InstallationType.DUAL_KIT -> true
                }

            false -> true
        }
        // The third argument tells the input whether the centre position is selected.
        measurementsInputView?.setNumber(value, lengthUnits, offsetPosition == OffsetPosition.CENTER)
        measurementsInputView?.keyboardEnable = isKeyboardEnable
        measurementsInputView?.isEnabled = isButtonEnable
        requireBinding().apply {
            // The value field is dimmed unless both the keyboard and the input are enabled, and it
            // shows the value formatted for lengthUnits.
            etValue?.setEnabledWithAlpha(isKeyboardEnable && isButtonEnable)

            etValue?.postText(lengthUnits.toFormattedDisplayValue(value, requireContext()))
        }
    }

    private fun sendOffsetPositionChangeEvent(offsetPosition: OffsetPosition) {
        // Example: in LeftRightOffset with DUAL_KIT, a tap on right still sends LEFT; in
        // FrontBackOffset with isPositionButtonsEnabled, any tap sends LEFT; other steps send
        // nothing.
        val event: MainVehicleEvent.UpdateMeasurements? = when (viewModel.currentState.vehicleStep) {
            is VehicleStep.Offset.LeftRightOffset ->
                if (viewModel.currentState.installationType == InstallationType.DUAL_KIT) {
                    MainVehicleEvent.UpdateMeasurements.LeftRightOffsetPosition(OffsetPosition.LEFT)
                } else {
                    MainVehicleEvent.UpdateMeasurements.LeftRightOffsetPosition(offsetPosition)
                }

            is VehicleStep.Offset.FrontBackOffset ->
                if (viewModel.currentState.isPositionButtonsEnabled) {
                    MainVehicleEvent.UpdateMeasurements.FrontBackOffsetPosition(OffsetPosition.LEFT)
                } else {
                    MainVehicleEvent.UpdateMeasurements.FrontBackOffsetPosition(offsetPosition)
                }

            else -> null
        }
        event?.let { sendMainVehicleEvent(it) }
    }
}
