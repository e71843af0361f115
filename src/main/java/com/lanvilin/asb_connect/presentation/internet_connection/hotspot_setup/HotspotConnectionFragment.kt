/*
 * Shows the hotspot connection step of the connection flow: one button opens the system network
 * settings, an optional button opens a FAQ dialog, and Continue asks the parent to go to the next
 * step.
 */
package com.lanvilin.asb_connect.presentation.internet_connection.hotspot_setup

import android.os.Bundle
import android.view.View

import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbHotspotConnectionBinding
import com.lanvilin.asb_connect.presentation.connection.SimpleConnectionChildFragment
import com.lanvilin.asb_connect.presentation.connection.contract.ConnectionEvent
import com.lanvilin.asb_connect.presentation.connection.hint.FaqAndTipsListDialogFragment
import com.lanvilin.asb_connect.presentation.internet_connection.hotspot_setup.hint.HotspotConnectionHintFragment
import com.lanvilin.ui.extensions.openNetworkSettings

class HotspotConnectionFragment : SimpleConnectionChildFragment<FragmentAsbHotspotConnectionBinding>(R.layout.fragment_asb_hotspot_connection) {

    override fun bind(view: View): FragmentAsbHotspotConnectionBinding {
        return FragmentAsbHotspotConnectionBinding.bind(view)
    }

    override fun initialUISetup(binding: FragmentAsbHotspotConnectionBinding, savedInstanceState: Bundle?) {
        with(binding) {
        // The base setup runs first, inside the binding scope, before these listeners are
        // attached.
        super.initialUISetup(binding, savedInstanceState)
        btnGoToSettings.setOnClickListener {
            this@HotspotConnectionFragment.openNetworkSettings()
        }
        // The binding field is nullable, so this listener is set only in layouts that contain the
        // button; the dialog title comes from the connection state current at click time.
        btnLearnMore?.setOnClickListener {
            FaqAndTipsListDialogFragment.showDialog(
                childFragmentManager,
                getString(connectionViewModel.currentState.uiData.titleId),
                faqItems = HotspotConnectionHintFragment.faqItems
            )
        }
    }
    }

    override fun onContinueClick() {
        sendParentConnectionEvent(ConnectionEvent.StepEvent.ProceedToNextStepEvent())
    }
}
