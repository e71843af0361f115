/*
 * Shows a non-cancelable dialog that asks for a profile name and hands a non-blank name to the
 * subclass through onSaveClicked. The subclass then drives the dialog by calling updateUI with
 * each progress state. That call swaps the buttons for a progress indicator while saving and
 * dismisses the dialog on success. The save button stays disabled while the name field is blank.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.base

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.DialogAsbVehicleSaveProfileBinding
import com.lanvilin.asb_connect.presentation.common.model.ProgressState
import com.lanvilin.domain.entity.vehicle.InstallationType
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.ui.android_components.BaseBindingDialogFragment
import com.lanvilin.ui.extensions.hideKeyboard
import com.lanvilin.ui.extensions.setInvisible
import com.lanvilin.ui.extensions.textOrEmpty

abstract class BaseSaveProfileDialog : BaseBindingDialogFragment<DialogAsbVehicleSaveProfileBinding>(
    R.layout.dialog_asb_vehicle_save_profile,
) {

    override fun bind(view: View): DialogAsbVehicleSaveProfileBinding =
        DialogAsbVehicleSaveProfileBinding.bind(view)

    override fun initialUISetup(binding: DialogAsbVehicleSaveProfileBinding, savedInstanceState: Bundle?) {
        super.initialUISetup(binding, savedInstanceState)
        // The dialog can only close through the back button or a successful save.
        isCancelable = false

        binding.btnSaveProfile.setOnClickListener { onSaveClick() }
        binding.btnBack.setOnClickListener { dismiss() }

        binding.etProfileName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Blank text, such as only spaces, disables saving.
                binding.btnSaveProfile.isEnabled = !s.isNullOrBlank()
            }
        })
        // The watcher fires only on later edits, so text already in the field sets the initial
        // enabled state here.
        binding.btnSaveProfile.isEnabled = binding.etProfileName.textOrEmpty().isNotBlank()
    }

    protected fun updateUI(
        state: ProgressState,
        installationType: InstallationType,
        vehicleDetailsEntity: VehicleDetailsEntity,
    ) {
        val isInProgress = state == ProgressState.IN_PROGRESS
        with(requireBinding()) {

            tilProfileName.hint = when (installationType) {
                InstallationType.DUAL_KIT -> getString(R.string.asb_vehicle_summary_save_profile_hint)
                InstallationType.ONE_DEVICE -> getString(R.string.asb_vehicle_summary_save_profile_hint)
            }

            tvTitle.text = when (installationType) {
                InstallationType.DUAL_KIT -> getString(R.string.asb_vehicle_summary_save_profile_title)
                InstallationType.ONE_DEVICE -> getString(R.string.asb_vehicle_summary_save_profile_title)
            }

            // The icon follows the vehicle type, not the installation type.
            ivIcon.setImageResource(
                when (vehicleDetailsEntity.type) {
                    VehicleType.COMBINE -> R.drawable.ic_asb_combine_big

                    VehicleType.VEHICLE -> R.drawable.ic_vehicle_summary_save_profile_dialog
                    VehicleType.TRAILER -> R.drawable.ic_record_keeping_implement

                })

            // While saving, both buttons and the name field are locked and only the progress
            // indicator shows; in any other state the reverse holds.
            btnBack.setInvisible(isInProgress)
            btnSaveProfile.setInvisible(isInProgress)
            cpiSaveProgress.setInvisible(!isInProgress)
            etProfileName.isEnabled = !isInProgress

            // Only SUCCESS closes the dialog; other states keep the entered name for another
            // attempt.
            if (state == ProgressState.SUCCESS) {
                dismiss()
            }
        }
    }

    private fun onSaveClick() = with(requireBinding()) {
        val name = etProfileName.textOrEmpty()
        val isEmpty = name.isBlank()
        // A valid click clears the required-field error, so a stale message does not remain.
        tilProfileName.error = if (isEmpty) getString(R.string.common_required_field) else null
        if (!isEmpty) {
            // Focus and keyboard are released before the subclass handles the save.
            etProfileName.clearFocus()
            etProfileName.hideKeyboard()
            onSaveClicked(name)
        }
    }

    /**
     * Receives the name as typed, untrimmed, and is expected to report progress back through
     * updateUI.
     */
    abstract fun onSaveClicked(name: String)
}
