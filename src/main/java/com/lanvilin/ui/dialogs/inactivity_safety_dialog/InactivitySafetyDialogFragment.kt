package com.lanvilin.ui.dialogs.inactivity_safety_dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.lanvilin.ui.extensions.showIfNotPresent
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

internal class InactivitySafetyDialogFragment(
    private val onDisengageClick: () -> Unit,
    private val onImHereClick: () -> Unit,
    private val forceHideDialogFlow: Flow<InactivityDialogForceCloseReason>
) : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back press and outside touches cannot close the dialog. It closes only through a button
        // or a forced reason, each of which runs its callback first.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireActivity()).apply {

        setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
        )

        setContent {
            ApplicationTheme {
                DialogContent(
                    onCounterCompleteInSeconds = 60,
                    onDisengageClick = {
                        onDisengageClick.invoke()
                        safeDismiss()
                    },
                    countdownPeriod = 1_000L,
                    onImHereClick = {
                        onImHereClick.invoke()
                        safeDismiss()
                    }
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewLifecycleOwner.lifecycleScope.launch {

            // Listening to the flow when the dialog is open (resumed). On the first incoming value
            // we run the matching callback and hide the dialog
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {

                // Collection runs only while resumed. If the dialog pauses before a value arrives,
                // first() is cancelled and restarts on the next resume. Whether a value sent
                // meanwhile is still received depends on the flow passed in.
                forceHideDialogFlow.first().also {
                    when (it) {
                        InactivityDialogForceCloseReason.ImHere -> {
                            onImHereClick.invoke()
                            safeDismiss()
                        }
                        InactivityDialogForceCloseReason.Disengage -> {
                            onDisengageClick.invoke()
                            safeDismiss()
                        }
                    }
                }
            }
        }
    }

    /**
     * Dismissal waits until the view is resumed, so it is never committed while the fragment state
     * may be saved. Cancelling the outer job stops repeatOnLifecycle from calling dismiss() again
     * on a later resume.
     */
    private fun safeDismiss() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                dismiss()
                this@launch.cancel()
            }
        }
    }

    companion object {
        private const val TAG = "InactivityDialogFragment"

        /**
         * Show inactivity dialog fragment
         *
         * @receiver root fragment
         * @param isSimulationMode is the app is in simulation mode?
         * @param onDisengage callback to execute when the "Disengage" button is clicked
         * @param onImHereClick runs callback when the "I'm here" button is clicked
         */
        fun Fragment.showInactivitySafetyDialog(
            isSimulationMode: Boolean,
            onDisengage: () -> Unit,
            onImHereClick: () -> Unit,
            forceHideDialogFlow: Flow<InactivityDialogForceCloseReason> = MutableSharedFlow()
        ) {
            // A missing activity counts as dead, as does a saved fragment manager state, where
            // showing a fragment would fail.
            val isActivityDead = activity?.supportFragmentManager?.isStateSaved ?: true

            // We don't show inactivity dialog when the activity is dead or simulation mode is enabled
            if (!isSimulationMode && !isActivityDead) {
                // With the default flow, nothing else holds a reference to it, so no forced close
                // ever arrives.
                InactivitySafetyDialogFragment(
                    onDisengageClick = onDisengage,
                    onImHereClick = onImHereClick,
                    forceHideDialogFlow = forceHideDialogFlow
                ).showIfNotPresent(
                    fragmentManager = requireActivity().supportFragmentManager,
                    tag = TAG
                )
            }
        }

    }
}
