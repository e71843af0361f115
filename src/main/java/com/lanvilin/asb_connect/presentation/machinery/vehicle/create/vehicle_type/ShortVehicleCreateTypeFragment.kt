/*
 * Shows a two-choice picker for the type of vehicle being created: tractor or combine harvester.
 * initialUISetup fills each item's image and title and wires each click to send an
 * UpdateVehicleType event, but it does not mark the selection itself. The highlight comes back
 * through onSharedStateChanged, which reads the type from the shared creation state and flags the
 * item whose type matches. The view therefore follows the shared state, not the click.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.create.vehicle_type

import android.os.Bundle
import android.view.View

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleCreateTypeBinding
import com.lanvilin.asb_connect.databinding.ItemAsbVehicleTypeBinding
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.BaseChildShortVehicleFragment
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.MainCreateVehicleEvent
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.MainCreateVehicleState
import com.lanvilin.domain.entity.vehicle.VehicleType

class ShortVehicleCreateTypeFragment : BaseChildShortVehicleFragment<FragmentAsbVehicleCreateTypeBinding>(R.layout.fragment_asb_vehicle_create_type) {

  override fun bind(view: View): FragmentAsbVehicleCreateTypeBinding {
    return FragmentAsbVehicleCreateTypeBinding.bind(view)
  }

  /**
   * Both items are set on each call, so a new type clears the previous highlight; a type other
   * than VEHICLE or COMBINE leaves both items unselected.
   */
  override fun onSharedStateChanged(state: MainCreateVehicleState) {
    val selectedType = state.vehicleDetailsEntity.type
    with(requireBinding()) {
      // The tractor item stands for VehicleType.VEHICLE; there is no separate tractor type.
      updateItemSelected(itemTractor, selectedType == VehicleType.VEHICLE)
      updateItemSelected(itemCombine, selectedType == VehicleType.COMBINE)
    }
  }

  override fun initialUISetup(
    binding: FragmentAsbVehicleCreateTypeBinding,
    savedInstanceState: Bundle?
  ) {
    super.initialUISetup(binding, savedInstanceState)
    with(binding) {
      updateItem(
        itemTractor,
        R.drawable.ic_asb_tractor_big,
        R.string.common_tractor,
      )
      updateItem(
        itemCombine,
        R.drawable.ic_asb_combine_big,
        R.string.common_combine_harvester,
      )

      // A click only sends the event; the item looks selected only after the updated state reaches
      // onSharedStateChanged.
      binding.itemTractor.clMainView.setOnClickListener {
        sendEvent(
          MainCreateVehicleEvent.UpdateDetails.UpdateVehicleType(VehicleType.VEHICLE)
        )
      }

      binding.itemCombine.clMainView.setOnClickListener {
        sendEvent(
          MainCreateVehicleEvent.UpdateDetails.UpdateVehicleType(VehicleType.COMBINE)
        )
      }
    }
  }

  private fun updateItem(
    item: ItemAsbVehicleTypeBinding,
    @DrawableRes imageId: Int,
    @StringRes titleId: Int
  ) {
    item.imImage.setImageResource(imageId)
    item.tvTitle.setText(titleId)
  }

  private fun updateItemSelected(
    item: ItemAsbVehicleTypeBinding,
    isSelected: Boolean
  ) {
    // Setting isSelected switches the view's selected drawable state; what that looks like depends
    // on the item layout.
    item.clMainView.isSelected = isSelected
  }
}
