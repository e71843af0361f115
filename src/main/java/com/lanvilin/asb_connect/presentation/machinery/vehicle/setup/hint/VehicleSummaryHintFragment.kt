/*
 * Shows a read-only summary of the vehicle setup values and lets a tap on any row jump back to the
 * setup step that edits it. During initial UI setup each row gets its position label, an empty
 * value and a click listener. Each MainVehicleState passed to handleMainVehicleState then fills in
 * titles and formatted values and shows or hides the hitch rows. Clicks go out as MoveTo.Step
 * events through the shared viewModel, which owns navigation between steps.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.hint

import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleHintSummaryBinding
import com.lanvilin.asb_connect.databinding.ItemAsbVehicleSummaryBinding
import com.lanvilin.asb_connect.presentation.machinery.extention.frontBackTitle
import com.lanvilin.asb_connect.presentation.machinery.extention.leftRightTitle
import com.lanvilin.asb_connect.presentation.machinery.extention.toFormattedDisplayValue
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.measurements.EditMeasurementsFragment
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleEvent
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleState
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.base.ChildVehicleHintFragment
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.domain.entity.vehicle.VehicleType

class VehicleSummaryHintFragment :
    ChildVehicleHintFragment<FragmentAsbVehicleHintSummaryBinding>(
        R.layout.fragment_asb_vehicle_hint_summary
    ) {

    override fun bind(view: View): FragmentAsbVehicleHintSummaryBinding {
        return FragmentAsbVehicleHintSummaryBinding.bind(view)
    }

    /**
     * Every row is rewritten on each call, so the screen always mirrors the latest state. Lengths
     * are formatted with the units of the entity they come from, so vehicle details and
     * installation values may show different units.
     */
    override fun handleMainVehicleState(state: MainVehicleState) {
        val asbInstallation = state.asbInstallationEntity
        val vehicleDetails = state.vehicleDetailsEntity

        requireBinding().run {
            itemWheelBase.updateItemValue(
                value = vehicleDetails.wheelBase,
                lengthUnits = vehicleDetails.lengthUnits,
                title = R.string.asb_wheel_base,
            )
            itemCoverageWidth.updateItemValue(
                value = vehicleDetails.coverageWidth,
                lengthUnits = vehicleDetails.lengthUnits,
                title = R.string.asb_rear_axle,
            )
            itemPositionHeight.updateItemValue(
                value = asbInstallation.positionHeight,
                lengthUnits = asbInstallation.lengthUnits,
                title = R.string.asb_controller_position_height,
            )
            // The value is always leftOffset.value, while the title comes from the
            // leftRightOffsetPosition extension, so the label tells the user which side that
            // number refers to.
            itemLeftRightOffset.updateItemValue(
                value = asbInstallation.leftOffset.value,
                lengthUnits = asbInstallation.lengthUnits,
                title = asbInstallation.leftRightOffsetPosition.leftRightTitle(
                    asbInstallation,
                ),
            )
            // Same pattern as the left/right row: frontOffset.value is shown, and
            // frontBackOffsetPosition chooses the title.
            itemFrontBackOffset.updateItemValue(
                value = asbInstallation.frontOffset.value,
                lengthUnits = asbInstallation.lengthUnits,
                title = asbInstallation.frontBackOffsetPosition.frontBackTitle(
                    asbInstallation,
                ),
            )
            // The wheel angle has no length units, so it goes through the degree formatter instead
            // of updateItemValue.
            itemWheelAngle.updateAngleValue(
                value = vehicleDetails.averageWheelAngle,
                title = R.string.asb_vehicle_profile_wheel_angle,
            )
            itemOffsetThreeHitchPoint.updateItemValue(
                value = vehicleDetails.distanceThreeHitchPoint,
                lengthUnits = vehicleDetails.lengthUnits,
                title = R.string.asb_vehicle_profile_to_3_point_hitch,
            )
            itemOffsetDrawbarPoint.updateItemValue(
                value = vehicleDetails.distanceDrawbar,
                lengthUnits = vehicleDetails.lengthUnits,
                title = R.string.asb_vehicle_profile_to_drawbar_hitch_point,
            )

            // Only VEHICLE shows the hitch rows. Any other type sets them and their dividers to
            // GONE, so they take no space in the layout.
            val hitchVisibility = if (vehicleDetails.type == VehicleType.VEHICLE) {
                View.VISIBLE
            } else {
                View.GONE
            }
            itemOffsetThreeHitchPoint.clMainView.visibility = hitchVisibility
            vOffsetThreeHitchPointDiv.visibility = hitchVisibility
            itemOffsetDrawbarPoint.clMainView.visibility = hitchVisibility
            vOffsetDrawbarPointDiv.visibility = hitchVisibility
        }
    }

    override fun initialUISetup(
        binding: FragmentAsbVehicleHintSummaryBinding,
        savedInstanceState: Bundle?,
    ) {
        // The base setup runs first. Then rows are reset to their position number and a blank
        // value before listeners are attached. Values appear only after handleMainVehicleState
        // runs.
        super.initialUISetup(binding, savedInstanceState)
        initialUpdateItems()
        setOnClickListeners()
    }

    private fun initialUpdateItems() {
        requireBinding().run {
            itemWheelBase.updateItem()
            itemCoverageWidth.updateItem()
            itemPositionHeight.updateItem()
            itemLeftRightOffset.updateItem()
            itemFrontBackOffset.updateItem()
            itemWheelAngle.updateItem()
            itemOffsetThreeHitchPoint.updateItem()
            itemOffsetDrawbarPoint.updateItem()
        }
    }

    private fun setOnClickListeners() {
        requireBinding().run {
            // Step ids are hard-coded per row and do not follow the on-screen position numbers.
            // For example, wheel angle shows position 3 but opens step 7.
            itemWheelBase.clMainView.setOnClickListener { sendNavigateToStepEvent(3) }
            itemCoverageWidth.clMainView.setOnClickListener { sendNavigateToStepEvent(4) }
            itemPositionHeight.clMainView.setOnClickListener { sendNavigateToStepEvent(8) }
            itemLeftRightOffset.clMainView.setOnClickListener { sendNavigateToStepEvent(9) }
            itemFrontBackOffset.clMainView.setOnClickListener { sendNavigateToStepEvent(10) }
            itemWheelAngle.clMainView.setOnClickListener { sendNavigateToStepEvent(7) }
            itemOffsetThreeHitchPoint.clMainView.setOnClickListener { sendNavigateToStepEvent(5) }
            itemOffsetDrawbarPoint.clMainView.setOnClickListener { sendNavigateToStepEvent(6) }
        }
    }

    private fun sendNavigateToStepEvent(vehicleStepId: Int) {
        viewModel.sendEvent(MainVehicleEvent.MoveTo.Step(vehicleStepId = vehicleStepId))
    }

    /**
     * Matches by comparing against the binding's row instances. Rows not listed here, such as the
     * two hitch rows, get position 0.
     */
    private fun ItemAsbVehicleSummaryBinding.getPosition(): Int {
        return when (this) {
            requireBinding().itemWheelBase -> 1
            requireBinding().itemCoverageWidth -> 2
            requireBinding().itemWheelAngle -> 3
            requireBinding().itemPositionHeight -> 4
            requireBinding().itemLeftRightOffset -> 5
            requireBinding().itemFrontBackOffset -> 6
            else -> 0
        }
    }

    private fun ItemAsbVehicleSummaryBinding.updateItem() {
        tvPosition.text = getPosition().toString()
        // The value stays empty until the first state arrives.
        tvValue.text = ""
    }

    private fun ItemAsbVehicleSummaryBinding.updateItemValue(
        value: Double,
        lengthUnits: LengthUnits,
        @StringRes title: Int,
    ) {
        // requireContext() throws if the fragment is not attached, so this must only run while the
        // fragment is attached to a context.
        tvValue.text = lengthUnits.toFormattedDisplayValue(value, requireContext())
        tvName.setText(title)
    }

    private fun ItemAsbVehicleSummaryBinding.updateAngleValue(
        value: Double,
        @StringRes title: Int,
    ) {
        // toInt() truncates toward zero before degree formatting. For example, 12.7 becomes "12"
        // and -3.9 becomes "-3".
        tvValue.text = EditMeasurementsFragment.toDegreeValue(value.toInt().toString())
        tvName.setText(title)
    }
}
