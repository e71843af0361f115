/*
 * Supplies the one navigation action from the power-wheel screen to the NTRIP providers screen as
 * a NavDirections with no arguments. The private constructor leaves the companion factory as the
 * only way in.
 */
package com.lanvilin.asb_connect.presentation.power_wheel

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

class PowerWheelConnectionFragmentDirections private constructor() {
    companion object {
        fun actionPowerWheelFragmentToNtripProvidersFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_powerWheelFragment_to_ntripProvidersFragment)
    }
}
