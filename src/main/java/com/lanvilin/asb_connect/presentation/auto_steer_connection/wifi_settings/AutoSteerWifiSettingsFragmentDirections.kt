/*
 * Returns the argument-free navigation action from the Wi-Fi settings screen on to the ECU search
 * screen; the private constructor leaves only the companion factory.
 */
package com.lanvilin.asb_connect.presentation.auto_steer_connection.wifi_settings

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

class AutoSteerWifiSettingsFragmentDirections private constructor() {
  companion object {
    public fun actionAsWifiSettingsFragmentToAsConnectionSearchEcuFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_asWifiSettingsFragment_to_asConnectionSearchEcuFragment)
  }
}
