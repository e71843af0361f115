package com.lanvilin.asb_connect.presentation.safety_dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lanvilin.core.ui.R
import com.lanvilin.ui.extensions.showIfNotPresent
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.selrivel.core.ui.compose.utils.ObserveAsEvents
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * onAcceptDialogAction runs after both a successful send and an error, but only success closes the
 * dialog.
 */
class SafetyDialogFragment(private val onAcceptDialogAction: () -> Unit) : DialogFragment() {

    val viewModel: SafetyDialogViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Back press and outside taps cannot dismiss it, so it closes only through dismiss() after
        // a successful send.
        isCancelable = false
        setStyle(STYLE_NO_FRAME, R.style.FullScreenDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val composeView = ComposeView(requireActivity())
        // Ties the composition to the view lifecycle, because the fragment can outlive its view.
        composeView.setViewCompositionStrategy(
            strategy = ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner),
        )
        composeView.setContent {
            ApplicationTheme {
                val state = viewModel.state.collectAsStateWithLifecycle()

                ObserveAsEvents(viewModel.action) { action ->
                    when (action) {
                        SafetyDialogAction.CloseDialogOnSendAcceptanceSuccess -> {
                            onAcceptDialogAction()
                            dismiss()
                        }
                        // The error path still runs the accept callback but leaves the dialog
                        // open.
                        SafetyDialogAction.ShowErrorMessage -> {
                            showErrorToast()
                            onAcceptDialogAction()
                        }
                    }
                }

                DialogContent(
                    state = state.value,
                    onClickedCheckboxAgree = viewModel::sendEvent,
                    onClickedButtonAgree = {
                        viewModel.sendEvent(SafetyDialogEvent.OnClickedButtonAgree)
                    },
                )
            }
        }

        return composeView
    }

    /**
     * Uses the application context so the toast does not hold on to the activity.
     */
    private fun showErrorToast() {
        Toast.makeText(
            requireActivity().applicationContext,
            getString(R.string.safety_dialog_toast_error_while_saving),
            Toast.LENGTH_SHORT
        ).show()
    }

    companion object {
        private const val TAG: String = "SafetyDialogFragment"
        /**
         * Shows on the activity's fragment manager under TAG, not on this fragment's child
         * manager.
         */
        fun Fragment.showSafetyDialog(
            onAccept: () -> Unit = {},
        ) {
            SafetyDialogFragment(onAcceptDialogAction = onAccept)
                .showIfNotPresent(requireActivity().supportFragmentManager, TAG)
        }
    }
}
