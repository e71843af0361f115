/*
 * Shows one measurement step of vehicle setup, with an illustration, the formatted current value,
 * a hint title and a numeric keypad. render picks the image from the concrete Parameters step. The
 * height step uses the controller placement, installation type and vehicle type, and most other
 * steps use only the vehicle type. Tapping the value field opens SetupKeyboardDialogFragment,
 * which edits the same shared setup state. Continue sends a NextStep event and leaves the move
 * itself to the view model.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.measurements

import android.os.Bundle
import android.view.View

import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleMeasurementsBinding
import com.lanvilin.asb_connect.presentation.common.view.input.MeasurementsInputView
import com.lanvilin.asb_connect.presentation.machinery.extention.toFormattedDisplayValue
import com.lanvilin.asb_connect.presentation.machinery.extention.getControllerPositionImage
import com.lanvilin.asb_connect.presentation.machinery.extention.getCoverageWidthImage
import com.lanvilin.asb_connect.presentation.machinery.extention.getWheelBasePositionImage
import com.lanvilin.asb_connect.presentation.machinery.extention.getWheelAngleImage
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.measurements.EditMeasurementsFragment
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleEvent
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleState
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.VehicleStep
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.base.BaseKeyboardFragment
import com.lanvilin.ui.extensions.postText

class VehicleMeasurementsFragment :
    BaseKeyboardFragment<FragmentAsbVehicleMeasurementsBinding>(R.layout.fragment_asb_vehicle_measurements) {

    /**
     * Gives the base keyboard fragment the layout's input view to drive.
     */
    override val measurementsInputView: MeasurementsInputView?
        get() = requireBinding().cpivParametrsInput

    override fun bind(view: View): FragmentAsbVehicleMeasurementsBinding {
        return FragmentAsbVehicleMeasurementsBinding.bind(view)
    }

    override fun render(state: MainVehicleState) {
        with(requireBinding()) {
            val step = state.vehicleStep
            // For any step that is not a Parameters step, render leaves every view unchanged.
            if (step is VehicleStep.Parameters) {
                val controllerPlacement = state.asbInstallationEntity.controllerPlacement
                val installationType = state.installationType
                val vehicleType = state.vehicleDetailsEntity.type
                // The when is exhaustive over the Parameters subtypes, so adding a new step type
                // stops compiling until an image is chosen for it.
                val imageRes = when (step) {
                    is VehicleStep.Parameters.Height ->
                        controllerPlacement.getControllerPositionImage(
                            installationType,
                            vehicleType
                        )

                    is VehicleStep.Parameters.CoverageWidth -> vehicleType.getCoverageWidthImage()
                    is VehicleStep.Parameters.WheelBase -> vehicleType.getWheelBasePositionImage()
                    is VehicleStep.Parameters.WheelAngle -> state.vehicleDetailsEntity.type.getWheelAngleImage()
                    is VehicleStep.Parameters.OffsetDrawbarPoint -> R.drawable.ic_vehicle_offset_to_drawbar_point_hitch
                    is VehicleStep.Parameters.OffsetThreeHitchPoint -> R.drawable.ic_vehicle_offset_to_three_point_hitch
                }
                imVehicleParams.setImageResource(imageRes)
                // etValue is nullable in the binding, so the text update is skipped when the
                // layout has no such field.
                etValue?.postText(
                    when (state.vehicleStep) {
                        is VehicleStep.Parameters.WheelAngle -> EditMeasurementsFragment.toDegreeValue(
                            state.currentStepValue.toInt().toString()
                        )
                        else -> state.asbInstallationEntity.lengthUnits.toFormattedDisplayValue(
                            state.currentStepValue,
                            requireContext()
                        )
                    }
                )
                // The hint comes from the step's own title resource, so it changes with each step.
                tilValue?.setHint(getString(step.titleId))
                // The keypad gets the current value and the same angle-or-length choice as the
                // dialog, so both show the value the same way.
                measurementsInputView?.setNumber(
                    state.currentStepValue,
                    state.asbInstallationEntity.lengthUnits,
                    false,
                    valueType = if (state.vehicleStep is VehicleStep.Parameters.WheelAngle) MeasurementsInputView.ValueType.ANGLE else MeasurementsInputView.ValueType.LENGTH
                )
            }
        }
    }

    override fun onContinueClick() {
        // This fragment does not navigate itself; the view model decides what the next step is.
        sendMainVehicleEvent(MainVehicleEvent.MoveTo.NextStep)
    }

    override fun initialUISetup(
        binding: FragmentAsbVehicleMeasurementsBinding,
        savedInstanceState: Bundle?
    ) {
        // Base setup runs first, then the value field is wired to open the keyboard dialog.
        super.initialUISetup(binding, savedInstanceState)
        binding.etValue?.setOnClickListener {
            // The dialog is shown on the child fragment manager, so it becomes a child of this
            // fragment.
            SetupKeyboardDialogFragment.show(childFragmentManager)
        }
    }
}
