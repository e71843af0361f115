/*
 * Provides the navigation action from the vehicle summary to the completion screen, which takes no
 * arguments.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.summary

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

/**
 * The private constructor leaves the companion factory as the only entry point.
 */
class VehicleSummaryFragmentDirections private constructor() {
  companion object {
    fun actionVehicleSummaryFragmentToVehicleCompleteFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_vehicleSummaryFragment_to_vehicleCompleteFragment)
  }
}
