/*
 * Supplies the navigation action from the short details step to the measurements step as a
 * NavDirections object that carries only the action id and no arguments.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.create.details

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.lanvilin.asb_connect.R

class ShortVehicleCreateDetailsFragmentDirections private constructor() {
  companion object {
    fun actionShortVehicleCreateDetailsFragmentToShortVehicleMeasurementsFragment():
        NavDirections =
        ActionOnlyNavDirections(R.id.action_shortVehicleCreateDetailsFragment_to_shortVehicleMeasurementsFragment)
  }
}
