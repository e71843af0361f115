/*
 * Shows the final screen of vehicle setup, with an image chosen by vehicle type and a title that
 * includes the saved profile name. When the UI is first set up, it offers to send the installation
 * parameters to the device. A yes answer hands the installation entity to
 * DialogProgressSettingsDialog, with this fragment acting as the SetupDialogOwner. Continue sends
 * OnCompleteClick(false) to the shared vehicle event flow.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.summary

import android.os.Bundle
import android.view.View
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbInstallationSummaryCompleteBinding
import com.lanvilin.asb_connect.presentation.machinery.extention.showInfoDialogConstructorWithImage
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation.dialog_set_installation.DialogProgressSettingsDialog
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation.dialog_set_installation.SetupDialogOwner
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleEvent
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleState
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.base.ChildVehicleFragment
import com.lanvilin.domain.entity.vehicle.VehicleType

class VehicleSummaryCompleteFragment :
    ChildVehicleFragment<FragmentAsbInstallationSummaryCompleteBinding>(R.layout.fragment_asb_installation_summary_complete),
    SetupDialogOwner {

    override fun bind(view: View) = FragmentAsbInstallationSummaryCompleteBinding.bind(view)

    override fun initialUISetup(
        binding: FragmentAsbInstallationSummaryCompleteBinding,
        savedInstanceState: Bundle?
    ) {
        // The offer appears whenever initialUISetup runs, before any render.
        showSendParamToAsbDialog()
    }

    override fun render(state: MainVehicleState) = with(requireBinding()) {
        // Only COMBINE gets the combine artwork; VEHICLE and TRAILER both fall through to
        // im_vehicle_complete.
        imMainImage.setImageResource(
            state.vehicleDetailsEntity.type.takeIf { it == VehicleType.COMBINE }
                ?.let { R.drawable.im_combine_complete } ?: R.drawable.im_vehicle_complete
        )
        // The profile name fills the format placeholder, so an empty name leaves the title with
        // the fixed text only.
        tvTitle.text = getString(
            R.string.asb_vehicle_summary_complete_title_format,
            state.asbInstallationEntity.profileName
        )
    }

    override fun onContinueClick() {
        sendMainVehicleEvent(MainVehicleEvent.OnCompleteClick(false))
    }

    //Dialogs
    private fun showSendParamToAsbDialog() {
        // Captured once when the dialog is built, so Yes sends the installation entity as it was
        // at that moment, even if the state changes while the dialog is open.
        val currentState = viewModel.currentState

        showInfoDialogConstructorWithImage(
            title = getString(R.string.asb_do_you_want_set_up_params),
            drawableRes = R.drawable.ic_asb_with_gear,
            btnYesTxt = getString(R.string.asb_setup_parameters),
            btnNoText = getString(R.string.common_close),
            onYesClick = {
                DialogProgressSettingsDialog.sendAsbInstallationToDevice(
                    dialogOwner = this,
                    entityToSend = currentState.asbInstallationEntity
                )
            },
            onNoClick = { }
        )
    }
}
