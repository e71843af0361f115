/*
 * Shows a dialog with two switches, low-speed autosteer and autosteering without disengage, driven
 * by an MVI loop. Setup sends Load, and render redraws both switches from each LowSpeedState.
 * Switch changes go out as events, and one-off actions show an error or an info dialog. The
 * low-speed switch also passes its value straight to the nearest RecordTrackParamFilterOwner
 * before sending its event.
 */
package com.alvorix.lanvilin.filters.low_speed

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import com.lanvilin.domain.entity.device.AutosteeringDisengageStatus
import com.lanvilin.ui.android_components.mvi.BaseMviDialogFragment
import com.lanvilin.ui.extensions.setEnabledWithAlpha
import com.lanvilin.ui.extensions.showIfNotPresent
import com.lanvilin.ui.extensions.showUnknownError
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.AppDialogLowSpeedBinding
import com.alvorix.lanvilin.filters.RecordTrackParamFilterOwner
import org.koin.androidx.viewmodel.ext.android.viewModel

class LowSpeedDialogFragment :
    BaseMviDialogFragment<AppDialogLowSpeedBinding, LowSpeedState, LowSpeedEvent, LowSpeedAction, LowSpeedViewModel>(
        R.layout.app_dialog_low_speed
    ) {

    override fun initialUISetup(binding: AppDialogLowSpeedBinding, savedInstanceState: Bundle?) {
        super.initialUISetup(binding, savedInstanceState)

        // Back presses and outside touches do not close the dialog, so only the Done button
        // dismisses it.
        isCancelable = false

        with(binding.layoutLowSpeed) {
            ivHeaderIcon.setImageResource(R.drawable.ic_asb_low_speed)
            tvTitle.setText(R.string.app_low_speed_allow_autosteer)
        }

        with(binding.layoutDisengage) {
            ivHeaderIcon.setImageResource(R.drawable.ic_asb_disengage)
            tvTitle.setText(R.string.app_low_speed_allow_autosteering_without_disengage)
        }

        binding.btnDone.setOnClickListener { dismiss() }

        // Load is requested once in initial setup, after the static header icons and titles are
        // set.
        sendEvent(LowSpeedEvent.Load)
    }

    override fun handleSingleAction(action: LowSpeedAction) {
        when (action) {
            is LowSpeedAction.ShowError -> showUnknownError()
            is LowSpeedAction.ShowLowSpeedInfoDialog -> showLowSpeedInfoDialog()
        }
    }

    override fun render(state: LowSpeedState) {
        with(requireBinding()) {
            with(layoutLowSpeed) {
                mainLayout.setEnabledWithAlpha(state.isLowSpeedEnabled)
                switcher.isEnabled = state.isLowSpeedEnabled
                // The listener is detached while isChecked is set from state, so a redraw does not
                // send UpdateLowSpeed back and start a loop. A null isLowSpeed shows as unchecked.
                switcher.setOnCheckedChangeListener(null)
                switcher.isChecked = state.isLowSpeed == true
                switcher.setOnCheckedChangeListener(lowSpeedChangeListener)
            }

            with(layoutDisengage) {
                // The disengage row is hidden when unavailable but still gets its enabled and
                // checked values. It is checked only when the status is ACTIVE.
                mainLayout.isVisible = state.isDisengageAvailable
                mainLayout.setEnabledWithAlpha(state.isDisengageStatusEnabled)
                switcher.isEnabled = state.isDisengageStatusEnabled
                switcher.setOnCheckedChangeListener(null)
                switcher.isChecked = state.autosteeringDisengageStatus == AutosteeringDisengageStatus.ACTIVE
                switcher.setOnCheckedChangeListener(disengageChangeListener)
            }
        }
    }

    override fun bind(view: View) = AppDialogLowSpeedBinding.bind(view)

    private fun showLowSpeedInfoDialog() {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(requireContext().getString(R.string.pref_low_speed))
            .setMessage(requireContext().getString(R.string.pref_low_speed_warning))
            .setNegativeButton(R.string.got_it) { _, _ -> }
            .show()
    }

    /**
     * Kept as properties so the same listener instance is reattached on every render.
     */
    private val disengageChangeListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        sendEvent(LowSpeedEvent.UpdateDisengageSpeed(isChecked))
    }

    /**
     * If no parent fragment or activity implements RecordTrackParamFilterOwner, this call throws
     * before the event is sent.
     */
    private val lowSpeedChangeListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        RecordTrackParamFilterOwner.findRecordTrackParamFilterOwner(this).setIsLowSpeed(isChecked)
        sendEvent(LowSpeedEvent.UpdateLowSpeed(isChecked))
    }

    override val viewModel: LowSpeedViewModel by viewModel()

    companion object {
        const val TAG = "LowSpeedDialogFragment"

        // The fixed TAG is what showIfNotPresent receives to identify this dialog in the fragment
        // manager.
        fun show(fragmentManager: FragmentManager) {
            LowSpeedDialogFragment().showIfNotPresent(fragmentManager, TAG)
        }
    }
}
