/*
 * Holds the single navigation action from the short vehicle measurements screen to the short
 * vehicle summary screen; the action carries no arguments.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.create.measurement

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

class ShortVehicleMeasurementsFragmentDirections private constructor() {

    companion object {

        fun actionShortVehicleMeasurementsFragmentToShortVehicleSummaryFragment(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_shortVehicleMeasurementsFragment_to_shortVehicleSummaryFragment)
        }

    }

}
