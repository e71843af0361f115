/*
 * Lets the user pick one of two vehicle types during vehicle setup. Clicking a card does not
 * change the view directly. It sends an UpdateVehicleType event to the parent flow, and the new
 * type comes back through render, which marks the matching card selected. initialUISetup sets each
 * card's image and title once, and Continue sends a NextStep event.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.vehicle_type

import android.os.Bundle
import android.view.View

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleCreateTypeBinding
import com.lanvilin.asb_connect.databinding.ItemAsbVehicleTypeBinding
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleEvent
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleState
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.base.ChildVehicleFragment
import com.lanvilin.domain.entity.vehicle.VehicleType

class VehicleCreateTypeFragment :
    ChildVehicleFragment<FragmentAsbVehicleCreateTypeBinding>(R.layout.fragment_asb_vehicle_create_type) {

    override fun bind(view: View) = FragmentAsbVehicleCreateTypeBinding.bind(view)

    /**
     * Selection comes only from state, so any type other than VEHICLE or COMBINE leaves both cards
     * unselected.
     */
    override fun render(state: MainVehicleState) {
        val selectedVehicle = state.vehicleDetailsEntity.type
        requireBinding().run {
            updateItemSelected(itemTractor, selectedVehicle == VehicleType.VEHICLE)
            updateItemSelected(itemCombine, selectedVehicle == VehicleType.COMBINE)
        }
    }

    /**
     * The tractor card maps to VehicleType.VEHICLE, not a separate tractor value, so its label and
     * its event type differ by name.
     */
    override fun initialUISetup(binding: FragmentAsbVehicleCreateTypeBinding, savedInstanceState: Bundle?) {
        super.initialUISetup(binding, savedInstanceState)
        binding.run {
            updateItem(itemTractor, R.drawable.ic_asb_tractor_big, R.string.common_tractor)
            updateItem(itemCombine, R.drawable.ic_asb_combine_big, R.string.common_combine_harvester)

            itemTractor.clMainView.setOnClickListener {
                sendMainVehicleEvent(MainVehicleEvent.UpdateDetails.UpdateVehicleType(VehicleType.VEHICLE))
            }

            itemCombine.clMainView.setOnClickListener {
                sendMainVehicleEvent(MainVehicleEvent.UpdateDetails.UpdateVehicleType(VehicleType.COMBINE))
            }
        }
    }

    private fun updateItem(item: ItemAsbVehicleTypeBinding, @DrawableRes imageId: Int, @StringRes textId: Int) {
        item.run {
            imImage.setImageResource(imageId)
            tvTitle.setText(textId)
        }
    }

    /**
     * Only the selected flag changes here, and the image and title set in updateItem stay as they
     * are.
     */
    private fun updateItemSelected(item: ItemAsbVehicleTypeBinding, isSelected: Boolean) {
        item.clMainView.isSelected = isSelected
    }

    /**
     * Checking whether a type was chosen, and then moving on, are left to the parent flow, which
     * receives NextStep.
     */
    override fun onContinueClick() {
        sendMainVehicleEvent(MainVehicleEvent.MoveTo.NextStep)
    }

}
