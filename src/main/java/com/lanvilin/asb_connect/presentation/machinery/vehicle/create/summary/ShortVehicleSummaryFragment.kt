/*
 * Shows a summary of the measurements entered during short vehicle creation and lets the user jump
 * back to edit any one of them. Setup wires each row to a navigation event carrying the current
 * vehicle type. Every shared state change rewrites all rows: lengths are formatted in the chosen
 * length units and the wheel angle in degrees. The preview image and the visibility of the hitch
 * offset rows depend on the vehicle type. Continue asks the shared flow to save, and all
 * navigation goes through events sent to the shared view model.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.create.summary

import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbShortVehicleSummaryBinding
import com.lanvilin.asb_connect.databinding.ItemAsbVehicleSummaryBinding
import com.lanvilin.asb_connect.presentation.machinery.extention.toFormattedDisplayValue
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.BaseChildShortVehicleFragment
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.MainCreateVehicleEvent
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.MainCreateVehicleState
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.ShortVehicleStep
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.measurements.EditMeasurementsFragment.Companion.toDegreeValue
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.domain.entity.vehicle.VehicleType

class ShortVehicleSummaryFragment :
    BaseChildShortVehicleFragment<FragmentAsbShortVehicleSummaryBinding>(R.layout.fragment_asb_short_vehicle_summary) {

    override fun bind(view: View) =
        FragmentAsbShortVehicleSummaryBinding.bind(view)

    override fun initialUISetup(binding: FragmentAsbShortVehicleSummaryBinding, savedInstanceState: Bundle?) {
        super.initialUISetup(binding, savedInstanceState)
        with(binding) {
            // Each listener reads the vehicle type from the shared state when the row is clicked,
            // not at setup, so the step always matches the current type.
            itemWidth.clMainView.setOnClickListener {
                sendNavigationEvent(
                    ShortVehicleStep.VehicleMeasurements.CoverageWidth(type = sharedViewModel.state.value.vehicleDetailsEntity.type)
                )
            }
            itemWheelBase.clMainView.setOnClickListener {
                sendNavigationEvent(
                    ShortVehicleStep.VehicleMeasurements.WheelBase(type = sharedViewModel.state.value.vehicleDetailsEntity.type)
                )
            }
            itemWheelAngle.clMainView.setOnClickListener {
                sendNavigationEvent(
                    ShortVehicleStep.VehicleMeasurements.WheelAngle(type = sharedViewModel.state.value.vehicleDetailsEntity.type)
                )
            }
            itemOffsetDrawbarPoint.clMainView.setOnClickListener {
                sendNavigationEvent(
                    ShortVehicleStep.VehicleMeasurements.OffsetDrawbarPoint(type = sharedViewModel.state.value.vehicleDetailsEntity.type)
                )
            }
            itemOffsetThreeHitchPoint.clMainView.setOnClickListener {
                sendNavigationEvent(
                    ShortVehicleStep.VehicleMeasurements.OffsetThreeHitchPoint(type = sharedViewModel.state.value.vehicleDetailsEntity.type)
                )
            }
            tvMeasurements.setOnClickListener { }
        }
    }

    /**
     * Runs on every shared state change, so each row is fully rewritten from the state each time
     * instead of being updated piece by piece.
     */
    override fun onSharedStateChanged(state: MainCreateVehicleState) {
        with(requireBinding()) {
            // The width row is filled from coverageWidth but titled with the rear axle string.
            with(itemWidth) {
                updateItemValue(
                    item = this,
                    value = state.vehicleDetailsEntity.coverageWidth,
                    lengthUnits = state.lengthUnits,
                    title = R.string.asb_rear_axle
                )
            }
            with(itemWheelBase) {
                updateItemValue(
                    item = this,
                    value = state.vehicleDetailsEntity.wheelBase,
                    lengthUnits = state.lengthUnits,
                    title = R.string.asb_wheel_base
                )
            }
            // The wheel angle has no length units; it is shown as whole degrees.
            with(itemWheelAngle) {
                updateAngleValue(
                    item = this,
                    value = state.vehicleDetailsEntity.averageWheelAngle,
                    title = R.string.asb_vehicle_profile_wheel_angle
                )
            }

            with(itemOffsetThreeHitchPoint) {
                updateOffsetValue(
                    item = this,
                    value = state.vehicleDetailsEntity.distanceThreeHitchPoint,
                    lengthUnits = state.lengthUnits,
                    title = R.string.asb_vehicle_profile_to_3_point_hitch
                )
            }
            with(itemOffsetDrawbarPoint) {
                updateOffsetValue(
                    item = this,
                    value = state.vehicleDetailsEntity.distanceDrawbar,
                    lengthUnits = state.lengthUnits,
                    title = R.string.asb_vehicle_profile_to_drawbar_hitch_point
                )
            }

            // Only VEHICLE gets the plain preview; COMBINE and any other type get the combine
            // preview, and their hitch rows and dividers are hidden.
            val type = state.vehicleDetailsEntity.type
            imImplementParams.setImageResource(if (type == VehicleType.VEHICLE) {
                R.drawable.im_vehicle_coverege_width_and_wheel_base_preview
            } else {
                R.drawable.im_vehicle_coverege_width_and_wheel_base_preview_combine
            })
            // Hitch offsets are only shown for vehicles
            itemOffsetThreeHitchPoint.clMainView.isVisible = type == VehicleType.VEHICLE
            vOffsetThreeHitchPointDiv.isVisible = type == VehicleType.VEHICLE
            itemOffsetDrawbarPoint.clMainView.isVisible = type == VehicleType.VEHICLE
            vOffsetDrawbarPointDiv.isVisible = type == VehicleType.VEHICLE
        }
    }

    override fun onContinueClick() {
        sendEvent(MainCreateVehicleEvent.Save)
    }

    /**
     * Rows are matched against the binding's own row bindings to get fixed numbers, e.g. wheel
     * base 1, width 2, wheel angle 3. Any other row, such as the two offset rows, gets 0, but
     * those rows hide their position label anyway.
     */
    private fun getPosition(item: ItemAsbVehicleSummaryBinding) =
        when (item) {
            requireBinding().itemWheelBase -> 1
            requireBinding().itemWidth -> 2
            requireBinding().itemWheelAngle -> 3
            else -> 0
        }

    private fun updateItemValue(
        item: ItemAsbVehicleSummaryBinding, value: Double, lengthUnits: LengthUnits, @StringRes title: Int
    ) {
        // Formatting depends on the state's length units, so a unit change in the shared state
        // reformats this row on the next update.
        item.tvValue.text = lengthUnits.toFormattedDisplayValue(value, requireContext())
        item.tvName.setText(title)
        item.tvPosition.text = getPosition(item).toString()
    }

    private fun updateAngleValue(item: ItemAsbVehicleSummaryBinding, value: Double, @StringRes title: Int) {
        // The angle is truncated toward zero before display, e.g. 34.9 becomes "34" and -2.7
        // becomes "-2", then it is passed to toDegreeValue.
        item.tvValue.text = toDegreeValue(value.toInt().toString())
        item.tvName.setText(title)
        item.tvPosition.text = getPosition(item).toString()
    }

    private fun updateOffsetValue(
        item: ItemAsbVehicleSummaryBinding, value: Double, lengthUnits: LengthUnits, @StringRes title: Int
    ) {
        item.tvValue.text = lengthUnits.toFormattedDisplayValue(value, requireContext())
        item.tvName.setText(title)
        // Offset rows are not numbered, so their position label is removed from layout instead of
        // being shown as 0.
        item.tvPosition.visibility = View.GONE
    }

    /**
     * Navigation is not done here; the shared flow receives the step and decides where to go.
     */
    private fun sendNavigationEvent(step: ShortVehicleStep.VehicleMeasurements) {
        sendEvent(MainCreateVehicleEvent.MoveTo.Step(step))
    }

}
