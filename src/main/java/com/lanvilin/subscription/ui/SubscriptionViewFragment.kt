/*
 * Shows a subscription banner whose visibility, background colour, button text and message all
 * come from the view model's SubscriptionUIState, and turns user taps back into events. Setup and
 * every resume send GetSubscriptionState, so the banner is refreshed after the user comes back
 * from another screen. The close button and the start-trial button both send
 * CloseSubscriptionView, and start-trial also opens the subscription activity through the owner
 * returned by findOpenSubscriptionOwner. The UI is drawn from state only in render, and
 * handleSingleAction ignores every single action.
 */
package com.lanvilin.subscription.ui

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import com.lanvilin.subscription.R
import com.lanvilin.subscription.ui.OpenSubscriptionActivity.Companion.findOpenSubscriptionOwner
import com.lanvilin.subscription.databinding.SubscriptionViewBinding
import com.lanvilin.subscription.ui.contract.SubscriptionEvent
import com.lanvilin.subscription.ui.contract.SubscriptionSingleAction
import com.lanvilin.subscription.ui.contract.SubscriptionUIState
import com.lanvilin.ui.android_components.mvi.BaseMviFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

class SubscriptionViewFragment :
    BaseMviFragment<SubscriptionViewBinding, SubscriptionUIState, SubscriptionEvent, SubscriptionSingleAction, SubscriptionViewModel>(
        R.layout.subscription_view
    ) {


    override val viewModel: SubscriptionViewModel by viewModel()

    override fun bind(view: View) = SubscriptionViewBinding.bind(view)

    /**
     * Requests the state once at setup; the view model starts in Idle, which render hides, so the
     * banner stays hidden until a real state arrives.
     */
    override fun initialUISetup(binding: SubscriptionViewBinding, savedInstanceState: Bundle?) {
        super.initialUISetup(binding, savedInstanceState)
        with(requireBinding()) {
            sendEvent(SubscriptionEvent.GetSubscriptionState)
            btnCloseSubscription.setOnClickListener {
                sendEvent(SubscriptionEvent.CloseSubscriptionView)
            }
        }
    }

    override fun render(state: SubscriptionUIState) {
        val binding = requireBinding()
        // Idle hides the whole banner and every other state shows it, so both a failed fetch and a
        // successful close make the banner disappear.
        binding.clSubscription.isVisible = (state != SubscriptionUIState.Idle)
        binding.clSubscription.setBackgroundColor(
            requireContext().getColor(
                state.backgroundColor
            )
        )
        binding.btnStartTrial.text = getString(state.btnTryNowText)
        // The listener is set again on every render; each call replaces the previous listener, so
        // only one is ever active.
        binding.btnStartTrial.setOnClickListener {
            openSubscriptionFragment()
        }
        // The when covers every state type. Idle gets the same text as TrialAvailable even though
        // the banner is hidden then. The two in-work states put daysLeft into a format string, so
        // daysLeft 5 fills the placeholder with 5.
        binding.tvSubscriptionMessage.text = when (state) {
            is SubscriptionUIState.Idle -> getString(R.string.supscription_to_use_full_spectr)
            is SubscriptionUIState.TrialAvailable -> getString(R.string.supscription_to_use_full_spectr)
            is SubscriptionUIState.TrialExpired -> getString(R.string.subscription_your_trial_expired)
            is SubscriptionUIState.SubscriptionExpired -> getString(R.string.subscription_your_paid_license_expired)
            is SubscriptionUIState.SubscriptionInWork -> String.format(
                getString(R.string.subscription_your_paid_license_will_expire), state.daysLeft
            )

            is SubscriptionUIState.TrialInWork -> String.format(
                getString(R.string.subscription_your_trial_license_will_expire), state.daysLeft
            )
        }
    }

    /**
     * Sends the close event before leaving, so the view model saves the closed banner, then opens
     * the subscription activity.
     */
    private fun openSubscriptionFragment() {
        sendEvent(SubscriptionEvent.CloseSubscriptionView)
        findOpenSubscriptionOwner().openSubscriptionActivity()
    }

    override fun handleSingleAction(action: SubscriptionSingleAction) {
        // No single actions are handled here.
    }

    /**
     * Refetching on each resume picks up status changes made while the subscription activity was
     * in front.
     */
    override fun onResume() {
        super.onResume()
        sendEvent(SubscriptionEvent.GetSubscriptionState)
    }
}
