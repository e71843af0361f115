/*
 * Shows the last screen of the add-implement flow. Setup sets the image and subtitle once. Each
 * shared state change rebuilds the title with the implement name, which is also passed to
 * withBoldParts. Continue sends the navigation complete event.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.summary

import android.os.Bundle
import android.view.View
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleSummaryCompleteBinding
import com.lanvilin.asb_connect.presentation.common.extention.withBoldParts
import com.lanvilin.asb_connect.presentation.machinery.implement.AddImplementEvent
import com.lanvilin.asb_connect.presentation.machinery.implement.AddImplementState
import com.lanvilin.asb_connect.presentation.machinery.implement.base.BaseImplementChildFragment

class ImplementCompleteFragment : BaseImplementChildFragment<FragmentAsbVehicleSummaryCompleteBinding>(R.layout.fragment_asb_vehicle_summary_complete) {

    override fun bind(view: View) = FragmentAsbVehicleSummaryCompleteBinding.bind(view)

    override fun onSharedStateChanged(state: AddImplementState) {
        // Safe calls skip the title update while binding is null, so a state change that arrives
        // without a view does nothing.
        binding?.tvTitle?.text =
            getString(R.string.asb_vehicle_implement_complete_title, state.name).withBoldParts(state.name)
    }

    override fun onContinueClick() {
        // Continue here ends the flow instead of moving to another measurement step.
        sendEvent(AddImplementEvent.Navigation.Complete)
    }

    override fun initialUISetup(binding: FragmentAsbVehicleSummaryCompleteBinding, savedInstanceState: Bundle?) {
        super.initialUISetup(binding, savedInstanceState)
        binding.imMainImage.setImageResource(R.drawable.im_vehicle_implement_complete)
        binding.tvSubtitle.setText(R.string.asb_vehicle_implement_complete_subtitle)
    }
}
