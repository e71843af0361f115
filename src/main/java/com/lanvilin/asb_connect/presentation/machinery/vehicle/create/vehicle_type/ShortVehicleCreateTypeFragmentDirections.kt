/*
 * Gives the navigation action from the vehicle type step to the details step as NavDirections that
 * carry no arguments; the private constructor leaves only the companion function.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.create.vehicle_type

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.lanvilin.asb_connect.R

class ShortVehicleCreateTypeFragmentDirections private constructor() {
  companion object {
    fun actionShortVehicleCreateTypeFragmentToShortVehicleCreateDetailsFragment():
        NavDirections = ActionOnlyNavDirections(R.id.action_shortVehicleCreateTypeFragment_to_shortVehicleCreateDetailsFragment)
  }
}
