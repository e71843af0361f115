/*
 * Gives the navigation action from this hint screen to the vehicle summary hint screen, as an
 * argument-free NavDirections built by a companion factory.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.hint

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.lanvilin.asb_connect.R

class VehicleCommonHintFragmentDirections private constructor() {
  companion object {
    fun actionVehicleHintFragmentToVehicleSummaryHintFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_vehicleHintFragment_to_vehicleSummaryHintFragment)
  }
}
