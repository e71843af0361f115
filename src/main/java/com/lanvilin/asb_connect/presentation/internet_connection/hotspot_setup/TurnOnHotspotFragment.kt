/*
 * Shows the step that asks the user to turn on a hotspot, adapting its picture and settings button
 * to the internet source held in the shared connection state. Each state passed to the handler
 * rebuilds that part of the UI, logs a page-open statistic and starts the duration tracker. The
 * statistic type is taken from the source in the current state. Continue asks the parent to go to
 * the next step.
 */
package com.lanvilin.asb_connect.presentation.internet_connection.hotspot_setup

import android.os.Bundle
import android.view.View

import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbTurnOnHotspotBinding
import com.lanvilin.asb_connect.presentation.connection.SimpleConnectionChildFragment
import com.lanvilin.asb_connect.presentation.connection.contract.ConnectionEvent
import com.lanvilin.asb_connect.presentation.connection.contract.ConnectionState
import com.lanvilin.asb_connect.presentation.connection.hint.FaqAndTipsListDialogFragment
import com.lanvilin.asb_connect.presentation.internet_connection.hotspot_setup.hint.TurnOnHotspotHintFragment
import com.lanvilin.domain.entity.InternetSource
import com.lanvilin.statistics.EventType
import com.lanvilin.statistics.StatisticsData
import com.lanvilin.ui.extensions.isLandscape
import com.lanvilin.ui.extensions.openHotspotSettings

class TurnOnHotspotFragment : SimpleConnectionChildFragment<FragmentAsbTurnOnHotspotBinding>(R.layout.fragment_asb_turn_on_hotspot) {

    /**
     * A null selected source leaves the UI, statistics and tracker untouched.
     */
    override val mainConnectionStateHandler: (ConnectionState) -> Unit = { state ->
        /**
         * SOURCES:
         * 1. This device ->
         * 1.1 Phone -> Turn On Hotspot
         * 1.2 Table -> Turn On Hotspot + Tablet Image
         * 2. Router -> Turn On Hotspot + Router Image
         * 3. Another device -> Turn On Hotspot + Connect Another Android Phone
         */
        state.selectedInternetSource?.setupUIForSelectedSource()
    }

    override fun bind(view: View): FragmentAsbTurnOnHotspotBinding {
        return FragmentAsbTurnOnHotspotBinding.bind(view)
    }

    override fun initialUISetup(binding: FragmentAsbTurnOnHotspotBinding, savedInstanceState: Bundle?) {
        with(binding) {

        btnGoToSettings.setOnClickListener {
            requireContext().openHotspotSettings()
        }
        btnLearnMore?.setOnClickListener {
            FaqAndTipsListDialogFragment.showDialog(
                childFragmentManager,
                getString(connectionViewModel.currentState.uiData.titleId),
                faqItems = TurnOnHotspotHintFragment.faqItems
            )
        }
    }
    }

    /**
     * Does nothing while the view binding is null, so a state handled without a view changes
     * nothing.
     */
    private fun InternetSource.setupUIForSelectedSource() {
        val binding = this@TurnOnHotspotFragment.binding
        if (binding != null) {
            binding.ivIcon.setImageResource(
                when (this) {
                    InternetSource.ROUTER -> R.drawable.ic_router_hotspot
                    // Orientation, not device type, picks the picture: landscape gives the tablet
                    // image, portrait the phone image.
                    InternetSource.THIS_DEVICE -> {
                        if (requireContext().isLandscape()) {
                            R.drawable.ic_tablet_hotspot
                        } else {
                            R.drawable.ic_phone_hotspot
                        }
                    }

                    InternetSource.ANOTHER_DEVICE -> R.drawable.ic_phone_hotspot
                },
            )
            // Only the this-device source gets a shortcut to hotspot settings; for router and
            // another device the button is GONE and takes no space.
            binding.btnGoToSettings.visibility = if (this == InternetSource.THIS_DEVICE) View.VISIBLE else View.GONE

            // Runs for every handled state that has a source and a live binding, so each such
            // state logs one more entry and calls startTracking again.
            logStatistics()
            eventDurationTracker.startTracking()
        }
    }

    override fun makeDefaultStatisticsData(duration: Long): StatisticsData {
        // The type follows the source in the current state at call time; for example
        // ANOTHER_DEVICE gives HotspotAnotherAndroidPageOpen, and a null source falls to
        // UndefinedInternetSourcePageOpen.
        val eventType = when (connectionViewModel.currentState.selectedInternetSource) {
            InternetSource.ROUTER -> EventType.ConnectToRouterPageOpen
            InternetSource.THIS_DEVICE -> EventType.HotspotSetupPageOpen
            InternetSource.ANOTHER_DEVICE -> EventType.HotspotAnotherAndroidPageOpen
            else -> EventType.UndefinedInternetSourcePageOpen
        }
        return StatisticsData(eventType, duration)
    }

    override fun onContinueClick() {
        sendParentConnectionEvent(ConnectionEvent.StepEvent.ProceedToNextStepEvent())
    }

}
