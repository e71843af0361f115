/*
 * Shows the calibration success message and decides where the user goes next. The message text is
 * filled from the navigation arguments, with default profile names used when the installation or
 * vehicle is null. The Continue button and the toolbar close item both call
 * finishBearingCalibration, which picks the exit route from navigationFlow.
 */
package com.lanvilin.asb_connect.presentation.bearing_calibration

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentBearingCalibrationSuccessBinding
import com.lanvilin.asb_connect.presentation.connection.NeedHelpDialog
import com.lanvilin.ui.android_components.BaseBindingFragment
import com.lanvilin.ui.extensions.getText

class BearingCalibrationSuccessFragment :
    BaseBindingFragment<FragmentBearingCalibrationSuccessBinding>(
        R.layout.fragment_bearing_calibration_success
    ) {

    private val args: BearingCalibrationSuccessFragmentArgs by navArgs()

    override fun bind(view: View): FragmentBearingCalibrationSuccessBinding {
        return FragmentBearingCalibrationSuccessBinding.bind(view)
    }

    override fun initialUISetup(
        binding: FragmentBearingCalibrationSuccessBinding,
        savedInstanceState: Bundle?
    ) {
        // If calibratedInstallation is null, or its profileName is null, the string resource
        // default is shown instead.
        val profileName = args.calibratedInstallation?.profileName
            ?: getString(R.string.asb_calibration_profile_name_powersteer)
        val vehicleProfileName = args.vehicle?.vehicleProfileName
            ?: getString(R.string.asb_calibration_vehicle_profile_name)
        // The vehicle name is passed before the profile name, so the styled string's placeholders
        // must follow that order.
        binding.tvSuccess.text = requireContext().getText(
            R.string.heading_calibration_success_message_styled,
            vehicleProfileName,
            profileName
        )
        // The dialog is shown through the child fragment manager, so it belongs to this fragment.
        binding.btnGetHelp.setOnClickListener { NeedHelpDialog.showIfNotPresent(childFragmentManager) }
        binding.toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.item_close -> {
                    finishBearingCalibration()
                }
            }
            // Returns true for every menu item, so any click is reported as handled, even for ids
            // other than item_close.
            true
        }
        binding.btnContinue.setOnClickListener { finishBearingCalibration() }
    }

    private fun finishBearingCalibration() {
        // Each flow value maps to one exit route. MY_EQUIPMENT and MACHINERY share the same route.
        when (args.navigationFlow) {
            BearingCalibrationFlow.NAVIGATION -> {
                // Closes the whole host activity instead of navigating within the graph.
                requireActivity().finish()
            }
            BearingCalibrationFlow.ASB_CONNECT -> {
                // Continues into the test drive graph.
                findNavController().navigate(
                    BearingCalibrationSuccessFragmentDirections.actionBearingCalibrationSuccessFragmentToTestDriveGraph()
                )
            }
            BearingCalibrationFlow.MY_EQUIPMENT,
            BearingCalibrationFlow.MACHINERY -> {
                // Goes back to the previous destination in the back stack.
                findNavController().navigateUp()
            }
        }

    }

}
