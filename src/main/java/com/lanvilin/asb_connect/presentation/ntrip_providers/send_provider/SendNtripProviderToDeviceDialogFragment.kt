/*
 * Shows a non-cancelable dialog that sends one NTRIP provider to the receiver through its view
 * model, shows progress and then the outcome, and reports a Boolean result to the host fragment. A
 * host calls sendProviderToDevice, which puts the provider in the arguments and shows the dialog
 * in the host's childFragmentManager under TAG. The host calls listenForSendProviderResult on the
 * same fragment to get the result. onCreate starts the send, render draws each status, and
 * onDismiss turns the last status into the result bundle.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.send_provider

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.DialogSendingProviderStatusBinding
import com.lanvilin.domain.entity.NtripProviderEntity
import com.lanvilin.domain.usecase.ntrip_provider.SendNtripProviderToReceiverUseCase
import com.lanvilin.ui.android_components.mvi.BaseMviDialogFragment
import com.lanvilin.ui.extensions.showIfNotPresent
import com.lanvilin.ui.extensions.toast
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class SendNtripProviderToDeviceDialogFragment :
    BaseMviDialogFragment<DialogSendingProviderStatusBinding, SendProviderToDeviceState, SendProviderToDeviceEvent, SendProviderToDeviceSingleAction, SendNtripProviderToDeviceViewModel>(
        contentLayoutId = R.layout.dialog_sending_provider_status
    ) {

    override val viewModel: SendNtripProviderToDeviceViewModel by viewModel()

    override fun bind(view: View): DialogSendingProviderStatusBinding {
        return DialogSendingProviderStatusBinding.bind(view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The user cannot dismiss the dialog by tapping outside or pressing back, so only the
        // close button or the error action ends it.
        isCancelable = false
        val provider = arguments?.getSerializable(PROVIDER_KEY) as? NtripProviderEntity
        // Checking savedInstanceState stops a second send when the dialog is recreated after a
        // configuration change. If the argument is missing or of another type, nothing is sent.
        if (provider != null && savedInstanceState == null) {
            viewModel.sendEvent(SendProviderToDeviceEvent.SendProviderToAntenna(provider))
        }
    }

    override fun initialUISetup(binding: DialogSendingProviderStatusBinding, savedInstanceState: Bundle?) {
        binding.btnClose.setOnClickListener {
            dismiss()
        }
    }

    override fun render(state: SendProviderToDeviceState) {
        binding?.let { binding ->
            state.sendingProviderToAntennaStatus?.let { status ->
                val statusWrapper = SendingProviderStatusWrapper(status)
                // The spinner and the result views take turns, so the close button appears only
                // after the send stops being in progress.
                binding.progress.isVisible = statusWrapper.isInProgress
                binding.ivResult.isVisible = !statusWrapper.isInProgress
                binding.btnClose.isVisible = !statusWrapper.isInProgress
                // A null icon keeps whatever image is already shown.
                statusWrapper.icon?.let {
                    binding.ivResult.setImageResource(it)
                }
                binding.tvTitle.setTextColor(requireContext().getColor(statusWrapper.titleTextColor))
                binding.tvTitle.setText(statusWrapper.title)

                binding.tvMessage.setTextColor(requireContext().getColor(statusWrapper.messageTextColor))
                binding.tvMessage.setText(statusWrapper.message)
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        val status = viewModel.currentState.sendingProviderToAntennaStatus

        // Only a Done status whose result is success(true) gives true. Done with a failure or
        // success(false) gives false, and any other status gives null. getBoolean in the listener
        // reads a null value as its default, false.
        val isSuccess = (status as? SendNtripProviderToReceiverUseCase.Status.Done)
            ?.result?.fold(
                onSuccess = { isDone -> isDone },
                onFailure = { false }
            )

        // The result is set on every dismissal, including the error path, before the base class
        // handles the dismiss.
        setFragmentResult(REQUEST_KEY, bundleOf(RESULT_KEY to isSuccess))

        super.onDismiss(dialog)
    }

    override fun handleSingleAction(action: SendProviderToDeviceSingleAction) {
        when (action) {
            is SendProviderToDeviceSingleAction.ErrorSendingProviderToAntenna -> {
                requireContext().toast("Error setting provider: ${action.error.message}")
                // The error path shows a toast before it dismisses, so onDismiss still reports the
                // current status.
                dismiss()
            }
        }
    }

    companion object {
        private const val PROVIDER_KEY = "provider"
        private const val TAG = "SendNtripProviderToDeviceDialogFragment"

        private const val REQUEST_KEY = "request_send_provider"
        private const val RESULT_KEY = "result_send_provider"


        fun newInstance(providerToSend: NtripProviderEntity) =
            SendNtripProviderToDeviceDialogFragment().apply {
                // bundleOf needs NtripProviderEntity to be Serializable, because onCreate reads it
                // back with getSerializable.
                arguments = bundleOf(
                    PROVIDER_KEY to providerToSend
                )
            }

        fun sendProviderToDevice(
            fragment: Fragment,
            provider: NtripProviderEntity
        ) {
            val dialog = newInstance(provider)
            dialog.showIfNotPresent(fragment.childFragmentManager, TAG)
        }

        fun listenForSendProviderResult(fragment: Fragment, action: (isSuccess: Boolean) -> Unit) {
            // The listener uses the host's childFragmentManager, the same one that shows the
            // dialog. It is tied to viewLifecycleOwner, so it must be registered after the host's
            // view exists, and results arrive only while that view is started.
            fragment.childFragmentManager.setFragmentResultListener(
                REQUEST_KEY,
                fragment.viewLifecycleOwner
            ) { _, bundle ->
                val result = bundle.getBoolean(RESULT_KEY, false)
                action(result)
            }
        }
    }
}
