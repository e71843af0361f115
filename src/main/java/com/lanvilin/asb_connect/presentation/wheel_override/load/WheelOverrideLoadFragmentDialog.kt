/*
 * Shows a dialog that the user cannot cancel while it fetches the wheel override value, and
 * reports the value to whoever opened it. On setup it sends a Load event to its ViewModel. It then
 * renders each state: a progress bar while Loading, and an error icon with Retry and Close buttons
 * when Failed. On success it posts the value as a fragment result under CALLBACK_KEY, with the
 * value under KEY_WHEEL_OVERRIDE_VALUE, and then dismisses itself. Callers open it through
 * showDialog and listen for that result key.
 */
package com.lanvilin.asb_connect.presentation.wheel_override.load

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.DialogAsbWheelOvverideStateBinding
import com.lanvilin.asb_connect.presentation.AsbConnectActivity
import com.lanvilin.asb_connect.presentation.NavigationGraph
import com.lanvilin.ui.android_components.mvi.BaseMviDialogFragment
import com.lanvilin.ui.extensions.setDebouncedOnClickListener
import com.lanvilin.ui.extensions.setInvisible
import com.lanvilin.ui.extensions.showIfNotPresent
import com.lanvilin.ui.extensions.showUnknownError
import org.koin.androidx.viewmodel.ext.android.viewModel

class WheelOverrideLoadFragmentDialog :
    BaseMviDialogFragment<
            DialogAsbWheelOvverideStateBinding,
            WheelOverrideLoadState,
            WheelOverrideLoadEvent,
            WheelOverrideLoadAction,
            WheelOverrideLoadViewModel
            >(R.layout.dialog_asb_wheel_ovveride_state) {

    override val viewModel: WheelOverrideLoadViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With this off, the back button and taps outside cannot close the dialog, so only the
        // Close button or a successful load closes it.
        isCancelable = false
    }

    override fun bind(view: View): DialogAsbWheelOvverideStateBinding =
        DialogAsbWheelOvverideStateBinding.bind(view)

    override fun initialUISetup(binding: DialogAsbWheelOvverideStateBinding, savedInstanceState: Bundle?) {
        with(binding) {
        super.initialUISetup(binding, savedInstanceState)
        icState.setImageResource(R.drawable.ic_asb_checkmark_error)
        btnTryAgain.setDebouncedOnClickListener {
            sendEvent(WheelOverrideLoadEvent.Load)
        }
        btnClose.setDebouncedOnClickListener { dismiss() }
        // Load is sent on every setup, including after the view is recreated. The ViewModel
        // ignores it while Loading and replays the result if already Loaded, so this does not
        // start a duplicate fetch.
        sendEvent(WheelOverrideLoadEvent.Load)
    }
    }

    override fun render(state: WheelOverrideLoadState) = with(requireBinding()) {
        val isFailedState = state is WheelOverrideLoadState.Failed
        // The title reads "gathering" for every state except Failed, so Idle and Loaded look the
        // same as Loading apart from the progress bar.
        tvTitle.setText(
            when (state) {
                is WheelOverrideLoadState.Idle,
                is WheelOverrideLoadState.Loading,
                is WheelOverrideLoadState.Loaded -> R.string.asb_wheel_override_gathering_information

                is WheelOverrideLoadState.Failed -> R.string.asb_wheel_override_failed_retrieve_information
            }
        )
        // The progress bar is shown only in Loading. setInvisible is used for it and for the icon,
        // while the buttons use isVisible.
        progress.setInvisible(state !is WheelOverrideLoadState.Loading)
        icState.setInvisible(!isFailedState)
        btnClose.isVisible = isFailedState
        // Retry and Close appear only in Failed. Retry sends the same Load event, which the
        // ViewModel accepts from Failed.
        btnTryAgain.isVisible = isFailedState
    }

    override fun handleSingleAction(action: WheelOverrideLoadAction) {
        when (action) {
            // ShowError comes right after the state turns Failed, so the error message appears
            // together with the retry controls.
            WheelOverrideLoadAction.ShowError -> showUnknownError()
            is WheelOverrideLoadAction.GoToEditScreen -> {
                // The result is posted before dismissing, so the caller's listener gets the value
                // under KEY_WHEEL_OVERRIDE_VALUE, for example 3 when the entity value is 3.
                setFragmentResult(CALLBACK_KEY, Bundle().apply { putInt(KEY_WHEEL_OVERRIDE_VALUE, action.value) })
                // dismiss is called only while the dialog is visible; if it is not visible, the
                // dialog is left as it is.
                if (isVisible)
                    dismiss()
            }
        }
    }

    private fun startManualWheelOverrideScreen(value: Int) {
        val intent = Intent(requireContext(), AsbConnectActivity::class.java)
        intent.putExtra(
            AsbConnectActivity.KEY_TYPE,
            NavigationGraph.ManualWheelOverride
        )
        intent.putExtra(KEY_WHEEL_OVERRIDE_VALUE, value)
        startActivity(intent)
    }


    companion object {
        private const val TAG = "WheelOverrideSaveFragmentDialog"

        /**
         * Request key that callers must listen on for this dialog's result.
         */
        const val CALLBACK_KEY = "wheelOverrideLoad"
        const val KEY_WHEEL_OVERRIDE_VALUE = "wheelOverrideValue"

        /**
         * Passes TAG so that showing is checked against a dialog already added under that tag.
         */
        fun showDialog(fragmentManager: FragmentManager) {
            WheelOverrideLoadFragmentDialog().showIfNotPresent(fragmentManager, TAG)
        }
    }

}
