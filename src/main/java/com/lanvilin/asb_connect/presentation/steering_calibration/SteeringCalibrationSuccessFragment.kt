/*
 * Shows the screen that confirms a finished steering calibration. It reads the vehicle from the
 * navigation arguments, picks an illustration and a message that names that vehicle, and wires up
 * the help, close and continue controls. All of this is done in initialUISetup, using the view
 * binding created by bind.
 */
package com.lanvilin.asb_connect.presentation.steering_calibration

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentSteeringCalibrationSuccessBinding
import com.lanvilin.asb_connect.presentation.common.extention.withBoldParts
import com.lanvilin.asb_connect.presentation.connection.NeedHelpDialog
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.ui.android_components.BaseBindingFragment
import com.lanvilin.ui.extensions.getText

class SteeringCalibrationSuccessFragment :
    BaseBindingFragment<FragmentSteeringCalibrationSuccessBinding>(R.layout.fragment_steering_calibration_success) {

    private val args: SteeringCalibrationSuccessFragmentArgs by navArgs()

    override fun bind(view: View): FragmentSteeringCalibrationSuccessBinding {
        return FragmentSteeringCalibrationSuccessBinding.bind(view)
    }

    override fun initialUISetup(binding: FragmentSteeringCalibrationSuccessBinding, savedInstanceState: Bundle?) {
        // A null vehicle falls back to a generic profile-name string, so the message always has a
        // name to insert.
        val vehicleName = args.vehicle?.vehicleProfileName
            ?: getString(R.string.asb_calibration_vehicle_profile_name)
        // A null vehicle counts as VehicleType.VEHICLE, and any other type gets the combine
        // illustration.
        val vehicleType = args.vehicle?.type ?: VehicleType.VEHICLE
        binding.ivVehicle.setImageResource(
            if (vehicleType == VehicleType.VEHICLE) R.drawable.ic_precise_calibration_success
            else R.drawable.ic_precise_calibration_success_combine
        )
        // The name is formatted into the template, turned into a plain String, and then passed
        // again to withBoldParts so that part is emphasised.
        binding.tvSuccess.text = requireContext().getText(
            R.string.accuracy_calibration_successfully_calibrated_for,
            vehicleName,
        ).toString().withBoldParts(vehicleName)
        binding.btnGetHelp.setOnClickListener {
            // The dialog is shown through the child fragment manager, so it is tied to this
            // fragment rather than to the activity.
            NeedHelpDialog.showIfNotPresent((childFragmentManager))
        }
        // Only the close item navigates up, but returning true marks every menu click as handled.
        binding.toolbar.setOnMenuItemClickListener {
            if (it.itemId == R.id.item_close) {
                findNavController().navigateUp()
            }
            true
        }
        // Continue and close both navigate up, so they lead to the same destination.
        binding.btnContinue.setOnClickListener {
            findNavController().navigateUp()
        }
    }
}
