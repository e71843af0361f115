/*
 * Drives the measurement steps of the short vehicle creation flow: coverage width, wheel base,
 * wheel angle and the two hitch offsets. Each shared state change refills the inline input, the
 * text field, the title hint and the illustration for the current step. Values reach the view
 * model by two routes, the inline input's change listener and the keyboard dialog opened by
 * tapping the text field. Both routes send the same VehicleMeasurementsValues event. Continue only
 * asks the model to move to the next step.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.create.measurement

import android.os.Bundle
import android.view.View
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleMeasurementsShortBinding
import com.lanvilin.asb_connect.presentation.common.view.input.MeasurementsInputView
import com.lanvilin.asb_connect.presentation.machinery.extention.getShortUnitNameId
import com.lanvilin.asb_connect.presentation.machinery.extention.toFormattedDisplayValue
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.BaseChildShortVehicleFragment
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.MainCreateVehicleEvent
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.MainCreateVehicleState
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.ShortVehicleStep
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.getCoverageWidthImageRes
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.getOffsetDrawbarPointRes
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.getOffsetThreeHitchPointImageRes
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.getWheelAngleImageRes
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.getWheelBaseImageRes
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.measurements.EditMeasurementsFragment
import com.lanvilin.domain.usecase.vehicle.ValidateVehicleDetailsEntityUseCase
import com.lanvilin.ui.extensions.postText

class ShortVehicleMeasurementsFragment :
    BaseChildShortVehicleFragment<FragmentAsbVehicleMeasurementsShortBinding>(R.layout.fragment_asb_vehicle_measurements_short) {
    override fun bind(view: View) =
        FragmentAsbVehicleMeasurementsShortBinding.bind(view)

    override fun onContinueClick() {
        // No value is checked here; whether the move happens is left to the view model.
        sendEvent(MainCreateVehicleEvent.MoveTo.NextStep)
    }

    /**
     * etValue is written twice per change: updateKeyboard writes it from currentValue, then the
     * when below writes it from the entity's stored field for the step.
     */
    override fun onSharedStateChanged(state: MainCreateVehicleState) = with(requireBinding()) {
        val step = state.step
        updateKeyboard(state)
        updateHint(state)
        updateImage(state)
        // Steps outside VehicleMeasurements leave the text field as it is but still get the hint
        // set at the end.
        if (step is ShortVehicleStep.VehicleMeasurements) {
            // Length steps are formatted in the entity's lengthUnits. Wheel angle is written as
            // the plain toString of averageWheelAngle, with no unit formatting.
            when (step) {
                is ShortVehicleStep.VehicleMeasurements.CoverageWidth -> etValue?.setText(
                    state.vehicleDetailsEntity.lengthUnits
                        .toFormattedDisplayValue(
                            state.vehicleDetailsEntity.coverageWidth,
                            requireContext()
                        )
                )

                is ShortVehicleStep.VehicleMeasurements.WheelBase -> etValue?.setText(
                    state.vehicleDetailsEntity.lengthUnits
                        .toFormattedDisplayValue(
                            state.vehicleDetailsEntity.wheelBase,
                            requireContext()
                        )
                )

                is ShortVehicleStep.VehicleMeasurements.WheelAngle -> etValue?.setText(
                    state.vehicleDetailsEntity.averageWheelAngle.toString()
                )

                is ShortVehicleStep.VehicleMeasurements.OffsetDrawbarPoint -> etValue?.setText(
                    state.vehicleDetailsEntity.lengthUnits
                        .toFormattedDisplayValue(
                            state.vehicleDetailsEntity.distanceDrawbar,
                            requireContext()
                        )
                )

                is ShortVehicleStep.VehicleMeasurements.OffsetThreeHitchPoint -> etValue?.setText(
                    state.vehicleDetailsEntity.lengthUnits
                        .toFormattedDisplayValue(
                            state.vehicleDetailsEntity.distanceThreeHitchPoint,
                            requireContext()
                        )
                )
            }
        }
        // Set for every state, unlike the hint in updateKeyboard, which is set only when
        // currentValue is present.
        tilValue?.hint = getString(state.step.titleId)
    }

    /**
     * Pushes currentValue into the inline input and the text field, choosing angle or length
     * display by step.
     */
    private fun updateKeyboard(
        state: MainCreateVehicleState
    ) = with(requireBinding()) {
        // With a null currentValue nothing inside runs, so both inputs keep whatever they showed
        // before.
        state.currentValue?.let { value ->
            cpivParametrsInput?.setNumber(
                value = value,
                units = state.lengthUnits,
                showDefaultValue = true,
                valueType = if (state.step is ShortVehicleStep.VehicleMeasurements.WheelAngle) {
                    MeasurementsInputView.ValueType.ANGLE
                } else {
                    MeasurementsInputView.ValueType.LENGTH
                }
            )

            etValue?.postText(
                if (state.step is ShortVehicleStep.VehicleMeasurements.WheelAngle) {
                    // The angle is truncated before formatting: 32.7 becomes "32" and is then
                    // passed to toDegreeValue.
                    EditMeasurementsFragment.toDegreeValue(value.toInt().toString())
                } else {
                    state.vehicleDetailsEntity.lengthUnits.toFormattedDisplayValue(
                        value,
                        requireContext()
                    )
                }
            )


            // Repeats the hint set at the end of onSharedStateChanged, but only for a non-null
            // currentValue.
            tilValue?.setHint(state.step.titleId)

        }
        // Re-enabled on every state change, whether or not a value was present.
        cpivParametrsInput?.isEnabled = true
    }

    override fun initialUISetup(
        binding: FragmentAsbVehicleMeasurementsShortBinding,
        savedInstanceState: Bundle?
    ) {
        super.initialUISetup(binding, savedInstanceState)
        binding.etValue?.setOnClickListener {
            // Shown on childFragmentManager, so the dialog is a child of this fragment.
            CreateKeyboardDialogFragment.show(childFragmentManager)
        }
        // Every change from the inline input is sent at once as the same event the dialog sends on
        // confirm.
        binding.cpivParametrsInput?.onValueChangeListener = {
            sendEvent(MainCreateVehicleEvent.UpdateDetails.VehicleMeasurementsValues(it))
        }
    }

    private fun updateHint(state: MainCreateVehicleState) {
        // Only coverage width and wheel base put a min and max range into their hint. The other
        // measurement steps use fixed text, and non-measurement steps get common_empty.
        requireBinding().tvTitle?.text = when (val step = state.step) {
            is ShortVehicleStep.VehicleMeasurements -> {
                // Used as an expression, this when must cover every VehicleMeasurements subtype,
                // so a new subtype needs a branch here.
                when (step) {
                    is ShortVehicleStep.VehicleMeasurements.CoverageWidth -> getString(
                        R.string.asb_vehicle_hint_message_rear_axle_measurement,
                        getMinRangeValue(state),
                        getMaxRangeValue(state)
                    )

                    is ShortVehicleStep.VehicleMeasurements.WheelBase -> getString(
                        R.string.asb_vehicle_hint_message_wheel_base_measurement,
                        getMinRangeValue(state),
                        getMaxRangeValue(state)
                    )

                    is ShortVehicleStep.VehicleMeasurements.WheelAngle -> getString(R.string.asb_vehicle_hint_message_wheel_angle)
                    is ShortVehicleStep.VehicleMeasurements.OffsetDrawbarPoint -> getString(R.string.asb_vehicle_hint_message_offset_drawbar_hitch_point)
                    is ShortVehicleStep.VehicleMeasurements.OffsetThreeHitchPoint -> getString(R.string.asb_vehicle_hint_message_offset_to_3_point_hitch)
                }
            }

            else -> getString(R.string.common_empty)
        }
    }

    private fun updateImage(state: MainCreateVehicleState) {
        val step = state.step
        val vehicleType = state.vehicleDetailsEntity.type
        // Non-measurement steps leave the previous image in place.
        if (step is ShortVehicleStep.VehicleMeasurements) {
            // Each branch picks the illustration by vehicle type, so one step can show different
            // images for different vehicle types.
            val imageRes = when (step) {
                is ShortVehicleStep.VehicleMeasurements.CoverageWidth -> {
                    vehicleType.getCoverageWidthImageRes()
                }

                is ShortVehicleStep.VehicleMeasurements.WheelAngle -> {
                    vehicleType.getWheelAngleImageRes()

                }

                is ShortVehicleStep.VehicleMeasurements.WheelBase -> {
                    vehicleType.getWheelBaseImageRes()

                }

                is ShortVehicleStep.VehicleMeasurements.OffsetDrawbarPoint -> {
                    vehicleType.getOffsetDrawbarPointRes()
                }

                is ShortVehicleStep.VehicleMeasurements.OffsetThreeHitchPoint -> {
                    vehicleType.getOffsetThreeHitchPointImageRes()
                }
            }
            requireBinding().imVehicleParams.setImageResource(imageRes)
        }
    }

    /**
     * Takes the upper end of the validation range for the step's units, cuts it to an Int and
     * appends the short unit name: an end of 12.5 with unit text "m" gives "12m".
     */
    private fun getMaxRangeValue(state: MainCreateVehicleState): String {
        // Only WheelBase and CoverageWidth have ranges here; any other step yields 0. updateHint
        // calls this only for those two steps.
        val value = when (val step = state.step) {
            is ShortVehicleStep.VehicleMeasurements.WheelBase -> {
                ValidateVehicleDetailsEntityUseCase.getWheelBaseValidationRange(state.lengthUnits)
                    .endInclusive

            }

            is ShortVehicleStep.VehicleMeasurements.CoverageWidth -> {
                ValidateVehicleDetailsEntityUseCase.getRearAxleValidationRange(state.lengthUnits)
                    .endInclusive
            }

            else -> 0.0
        }
        return value.toInt().toString() + getString(state.lengthUnits.getShortUnitNameId())
    }

    /**
     * Same as getMaxRangeValue but for the lower end: a start of 1.5 with unit text "m" gives
     * "1m".
     */
    private fun getMinRangeValue(state: MainCreateVehicleState): String {
        val value = when (val step = state.step) {
            is ShortVehicleStep.VehicleMeasurements.WheelBase -> {
                ValidateVehicleDetailsEntityUseCase.getWheelBaseValidationRange(state.lengthUnits)
                    .start

            }

            is ShortVehicleStep.VehicleMeasurements.CoverageWidth -> {
                ValidateVehicleDetailsEntityUseCase.getRearAxleValidationRange(state.lengthUnits)
                    .start
            }

            else -> 0.0
        }
        // The toInt cut can make the shown bounds look tighter or looser than the real range when
        // the ends are fractional.
        return value.toInt().toString() + getString(state.lengthUnits.getShortUnitNameId())
    }
}
