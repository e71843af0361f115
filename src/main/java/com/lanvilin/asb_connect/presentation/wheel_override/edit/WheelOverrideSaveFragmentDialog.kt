/*
 * Shows a non-cancelable dialog with the progress and outcome of saving a wheel override. It reads
 * its state from a view model it shares with the fragment or activity that opened it. render maps
 * each SaveProgress value to a spinner or result icon, a title and the visibility of the retry and
 * close buttons. Retry goes back to that shared view model as an event.
 */
package com.lanvilin.asb_connect.presentation.wheel_override.edit

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.DialogAsbWheelOvverideStateBinding
import com.lanvilin.asb_connect.presentation.wheel_override.edit.WheelOverrideStateOwner.Companion.findParentAsWheelOverrideStateOwner
import com.lanvilin.ui.android_components.mvi.BaseMviStateDialogFragment
import com.lanvilin.ui.extensions.parentViewModel
import com.lanvilin.ui.extensions.setDebouncedOnClickListener
import com.lanvilin.ui.extensions.setInvisible
import com.lanvilin.ui.extensions.showIfNotPresent

class WheelOverrideSaveFragmentDialog :
    BaseMviStateDialogFragment<
            DialogAsbWheelOvverideStateBinding,
            ManualWheelOverrideState,
            ManualWheelOverrideEvent,
            ManualWheelOverrideAction,
            ManualWheelOverrideViewModel
            >(R.layout.dialog_asb_wheel_ovveride_state) {

    // The view model is taken from the nearest parent fragment or activity that implements
    // WheelOverrideStateOwner, so this dialog reads and changes the same state as the screen that
    // opened it.
    override val viewModel: ManualWheelOverrideViewModel by parentViewModel { findParentAsWheelOverrideStateOwner() }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside taps do not close the dialog; in this class only the close
        // button calls dismiss.
        this.isCancelable = false
    }

    override fun bind(view: View) = DialogAsbWheelOvverideStateBinding.bind(view)

    override fun initialUISetup(
        binding: DialogAsbWheelOvverideStateBinding,
        savedInstanceState: Bundle?
    ) {
        super.initialUISetup(binding, savedInstanceState)
        binding.btnTryAgain.setDebouncedOnClickListener {
            // The dialog stays open on retry and redraws as the shared state moves back through
            // IN_PROGRESS.
            sendEvent(ManualWheelOverrideEvent.TryAgain)
        }
        binding.btnClose.setDebouncedOnClickListener {
            dismiss()
        }
    }

    override fun render(state: ManualWheelOverrideState) {
        val binding = requireBinding()
        //progress
        val loading = state.saveProgress == SaveProgress.IN_PROGRESS

        //state
        val icCheckmarkDone = when (state.saveProgress) {
            SaveProgress.SAVED -> R.drawable.ic_asb_checkmark_done
            SaveProgress.FAILED -> R.drawable.ic_asb_checkmark_error
            else -> 0
        }

        //text
        val titleRes = when (state.saveProgress) {
            SaveProgress.SAVED -> R.string.asb_wheel_override_success
            SaveProgress.FAILED -> R.string.asb_wheel_override_failed_to_apply
            SaveProgress.IN_PROGRESS -> R.string.asb_wheel_override_applying_changes
            else -> R.string.common_empty
        }


        //action buttons
        val failed = state.saveProgress == SaveProgress.FAILED

        // The spinner and icon swap places: IN_PROGRESS shows only the spinner, while SAVED and
        // FAILED show the icon with the done or error drawable.
        binding.progress.setInvisible(!loading)
        binding.icState.setInvisible(loading)
        // For states other than SAVED and FAILED the resource id is 0, so the icon gets no image.
        binding.icState.setImageResource(icCheckmarkDone)
        binding.tvTitle.setText(titleRes)
        // Both buttons appear only on FAILED, so while saving or after SAVED the dialog shows no
        // buttons.
        binding.btnClose.isVisible = failed
        binding.btnTryAgain.isVisible = failed
    }

    companion object {
        const val TAG = "WheelOverrideSaveFragmentDialog"

        fun showIfNotPresent(fragmentManager: FragmentManager) {
            // TAG names this dialog in the fragment manager for the presence check.
            WheelOverrideSaveFragmentDialog().showIfNotPresent(fragmentManager, TAG)
        }
    }
}
