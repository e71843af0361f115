/*
 * Holds the single navigation action from the short vehicle summary screen to the short vehicle
 * created screen, with no arguments.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.create.summary

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

class ShortVehicleSummaryFragmentDirections private constructor() {

    companion object {
        fun actionShortVehicleSummaryFragmentToShortVehicleCreatedFragment(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_shortVehicleSummaryFragment_to_shortVehicleCreatedFragment)
        }
    }
}
