/*
 * Shows a non-cancelable progress dialog while an ASBInstallationEntity passed in its arguments is
 * applied. onCreate hands the entity to the view model as a SendInstallation event, and render
 * draws each state the view model emits. A failed state offers retry or close, while a success
 * state waits a moment, dismisses itself and tells the parent setup dialog to close. Companion
 * helpers build and show the dialog and register a listener for a boolean setup result.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation.dialog_set_installation

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.DialogSettingParamBinding
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation.dialog_set_installation.SetupDialogOwner.Companion.findParentAsDialogForCloseOwner
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.ui.android_components.mvi.BaseMviDialogFragment
import com.lanvilin.ui.extensions.showIfNotPresent
import com.lanvilin.ui.extensions.setInvisible
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class DialogProgressSettingsDialog :
    BaseMviDialogFragment<
        DialogSettingParamBinding,
        DialogProgressSettingsDialogState,
        DialogProgressSettingsDialogEvent,
        DialogProgressSettingsDialogAction,
        DialogProgressSettingsDialogViewModel
        >(R.layout.dialog_setting_param) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside touches cannot dismiss it, so the dialog leaves only through
        // Close or the delayed success path.
        isCancelable = false
        (arguments?.getSerializable(SET_INSTALL_KEY) as? ASBInstallationEntity)?.let { data ->
            viewModel.sendEvent(DialogProgressSettingsDialogEvent.SendInstallation(data))
        }
    }

    override fun bind(view: View): DialogSettingParamBinding = DialogSettingParamBinding.bind(view)

    override fun initialUISetup(binding: DialogSettingParamBinding, savedInstanceState: Bundle?) {
        with(binding) {
        with(requireBinding()) {
            // TryAgain carries no entity, so whatever is retried must come from what the view
            // model already holds.
            btnTryAgain.setOnClickListener {
                sendEvent(DialogProgressSettingsDialogEvent.TryAgain)
            }
            btnClose.setOnClickListener {
                // Here the parent is told to close before this dialog dismisses, the reverse of
                // the order used on success.
                findParentAsDialogForCloseOwner().closeFragmentFromSetupDialog()
                dialog?.dismiss()
            }
        }
    }
    }

    // Visibility follows the state type alone: InProgress shows only the progress bar and message,
    // Failed adds the icon, subtitle and both buttons, and Success shows just the icon and
    // message.
    override fun render(state: DialogProgressSettingsDialogState) = with(requireBinding()) {
        progressBar.setInvisible(state !is DialogProgressSettingsDialogState.InProgress)
        ivIcon.setInvisible(state is DialogProgressSettingsDialogState.InProgress)
        btnTryAgain.isVisible = state is DialogProgressSettingsDialogState.Failed
        btnClose.isVisible = state is DialogProgressSettingsDialogState.Failed
        tvSubtitle.isVisible = state is DialogProgressSettingsDialogState.Failed

        // For example Success keeps the default success icon and swaps the title to
        // common_success.
        ivIcon.setImageResource(state.iconRes)
        tvMessage.text = getString(state.titleRes)

        if (state is DialogProgressSettingsDialogState.Success) {
            // Keep the success message visible briefly before closing the setup flow
            lifecycleScope.launch {
                delay(DELAY_FOR_DISMISS)
                dismiss()
                findParentAsDialogForCloseOwner().closeFragmentFromSetupDialog()
            }
        }
    }

    override fun handleSingleAction(action: DialogProgressSettingsDialogAction) = Unit

    override val viewModel: DialogProgressSettingsDialogViewModel by viewModel()

    companion object {

        const val TAG = "DialogProgressSettingsDialog"
        const val SET_INSTALL_KEY = "SET_INSTALL_KEY"
        const val REQUEST_KEY_CONFIG = "REQUEST_KEY_CONFIG"
        const val RESULT_SETUP_CONFIG_KEY = "RESULT_SETUP_CONFIG_KEY"
        // Milliseconds to wait on Success before dismissing.
        const val DELAY_FOR_DISMISS = 1_000L

        fun newInstance(
            entityToSend: ASBInstallationEntity,
        ) = DialogProgressSettingsDialog().apply {
            // Stored under SET_INSTALL_KEY, the same key onCreate reads back.
            arguments = bundleOf(SET_INSTALL_KEY to entityToSend)
        }

        fun sendAsbInstallationToDevice(
            dialogOwner: Fragment,
            entityToSend: ASBInstallationEntity,
        ) {
            // The dialog is attached to the owner's child fragment manager under TAG.
            newInstance(entityToSend).showIfNotPresent(dialogOwner.childFragmentManager, TAG)
        }

        fun Fragment.listenForSetUpConfigResult(
            action: (Boolean) -> Unit,
        ) {
            // Bound to viewLifecycleOwner, so call it only once the owner's view exists; delivery
            // stops when that view is destroyed, and a bundle without the key yields false.
            childFragmentManager.setFragmentResultListener(
                REQUEST_KEY_CONFIG,
                viewLifecycleOwner
            ) { _, bundle -> action(bundle.getBoolean(RESULT_SETUP_CONFIG_KEY)) }
        }
    }
}
