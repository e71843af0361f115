/*
 * Builds the navigation actions from this hint screen to the power wheel and NTRIP providers hint
 * screens; the private constructor leaves the companion functions as the only way to use it.
 */
package com.lanvilin.asb_connect.presentation.scan_controllers.connect

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

class ConnectControllerHintFragmentDirections private constructor() {
  public companion object {
    /**
     * Each function returns an action with no arguments, ready to pass to NavController.navigate.
     */
    public fun actionConnectControllerHintFragmentToPowerWheelHintFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_connectControllerHintFragment_to_powerWheelHintFragment)

    public fun actionConnectControllerHintFragmentToNtripProvidersHintFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_connectControllerHintFragment_to_ntripProvidersHintFragment)
  }
}
