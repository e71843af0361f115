/*
 * Shows the closing screen of the short vehicle creation flow. Each time the shared creation state
 * changes, it picks a completion image by vehicle type and fills in fixed title and subtitle
 * texts. Pressing continue hands control back to the shared flow through an event rather than
 * navigating directly.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.create.summary

import android.graphics.Typeface
import android.view.View
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleSummaryCompleteBinding
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.BaseChildShortVehicleFragment
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.MainCreateVehicleEvent
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.MainCreateVehicleState
import com.lanvilin.domain.entity.vehicle.VehicleType

class ShortVehicleCreatedFragment :
    BaseChildShortVehicleFragment<FragmentAsbVehicleSummaryCompleteBinding>(R.layout.fragment_asb_vehicle_summary_complete) {

    override fun bind(view: View) =
        FragmentAsbVehicleSummaryCompleteBinding.bind(view)

    override fun onSharedStateChanged(state: MainCreateVehicleState) {
        with(requireBinding()) {
            // Only COMBINE gets the combine image; every other type, VEHICLE included, gets the
            // generic vehicle image.
            imMainImage.setImageResource(if (state.vehicleDetailsEntity.type == VehicleType.COMBINE) {
                R.drawable.im_combine_complete
            } else {
                R.drawable.im_vehicle_complete
            })
            tvTitle.setText(R.string.asb_vehicle_create_short_summary_description)
            tvTitle.setTypeface(Typeface.DEFAULT_BOLD)
            tvSubtitle.setText(R.string.asb_vehicle_create_short_summary_subdescription)
        }
    }

    override fun onContinueClick() {
        // This screen sends the power steer profile check, while the summary screen before it
        // sends Save.
        sendEvent(MainCreateVehicleEvent.CheckPowerSteerProfile)
    }
}
