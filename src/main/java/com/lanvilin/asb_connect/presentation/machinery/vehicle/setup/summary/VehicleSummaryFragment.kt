/*
 * Renders the setup summary image that shows where the controller sits on the machine. render
 * reduces vehicle type, installation type, controller placement and left/right offset from
 * MainVehicleState to one drawable resource id, with 0 meaning no image. That id is applied to
 * imVehicleParams on every render. Continue opens SavePowersteerProfileDialog in the child
 * fragment manager, which makes this fragment its parent.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.summary

import android.view.View
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleSummaryBinding
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleState
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.base.ChildVehicleFragment
import com.lanvilin.domain.entity.vehicle.ControllerPlacement
import com.lanvilin.domain.entity.vehicle.InstallationType
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.domain.entity.vehicle.VehicleType

class VehicleSummaryFragment :
    ChildVehicleFragment<FragmentAsbVehicleSummaryBinding>(R.layout.fragment_asb_vehicle_summary) {

    override fun bind(view: View) = FragmentAsbVehicleSummaryBinding.bind(view)

    override fun render(state: MainVehicleState) = with(requireBinding()) {
        // The outer when and the installation-type when have no else, so as expressions they must
        // cover every enum value. Adding a VehicleType or InstallationType will not compile until
        // it gets a branch here. For example, COMBINE with ONE_DEVICE and LEFT gives
        // ic_controller_offset_general_left_combine.
        val icControllerOffsetGeneralCenterCombine = when (state.vehicleDetailsEntity.type) {
            VehicleType.COMBINE -> {
                //Installation for combine
                when (state.installationType) {
                    InstallationType.ONE_DEVICE ->
                        //Offset for combine
                        when (state.asbInstallationEntity.leftRightOffsetPosition) {
                            OffsetPosition.CENTER -> R.drawable.ic_controller_offset_general_center_combine
                            OffsetPosition.LEFT -> R.drawable.ic_controller_offset_general_left_combine
                            OffsetPosition.RIGHT -> R.drawable.ic_controller_offset_general_right_combine
                            else -> R.drawable.ic_controller_offset_general_center_combine
                        }

                    InstallationType.DUAL_KIT -> {
                        // Combine dual kit uses the left dual-kit image whatever the offset is.
                        R.drawable.ic_controller_offset_general_dual_kit_left_combine
                    }
                }
            }
            VehicleType.VEHICLE -> {
                //Installation for vehicle
                when (state.installationType) {
                    InstallationType.ONE_DEVICE ->
                        //Controller placement for vehicle
                        when (state.asbInstallationEntity.controllerPlacement) {
                            ControllerPlacement.ROOF -> {
                                //For roof always center
                                R.drawable.im_vehicle_summary_roof_center
                            }
                            ControllerPlacement.BONNET ->
                                //Offset for vehicle
                                when (state.asbInstallationEntity.leftRightOffsetPosition) {
                                    OffsetPosition.CENTER -> R.drawable.ic_controller_offset_general_center
                                    OffsetPosition.LEFT -> R.drawable.ic_controller_offset_general_left
                                    else -> R.drawable.ic_controller_offset_general_right
                                }
                            ControllerPlacement.UNDEFINE -> {
                                //No image for undefined controller placement
                                0
                            }
                        }

                    InstallationType.DUAL_KIT ->
                        when (state.asbInstallationEntity.leftRightOffsetPosition) {
                            // Only LEFT picks the left dual-kit image; any other offset, including
                            // CENTER, shows the right one.
                            OffsetPosition.LEFT -> {
                                R.drawable.ic_controller_offset_general_dual_kit_left
                            }
                            else -> {
                                R.drawable.ic_controller_offset_general_dual_kit_right
                            }
                        }
                }
            }
            VehicleType.TRAILER -> {
                //No image for trailer
                0
            }
        }

        // Applied on every render, so a 0 from an earlier branch also clears an image set by a
        // previous state.
        imVehicleParams.setImageResource(icControllerOffsetGeneralCenterCombine)
    }

    override fun onContinueClick() {
        // Hosting the dialog in childFragmentManager makes this fragment its parent, the starting
        // point of the dialog's search for the state owner.
        SavePowersteerProfileDialog.show(childFragmentManager)
    }
}
