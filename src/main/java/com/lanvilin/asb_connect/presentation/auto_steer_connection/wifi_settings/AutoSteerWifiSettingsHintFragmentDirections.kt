/*
 * The hint flow's version of the Wi-Fi settings step: one factory returns argument-free
 * NavDirections leading from the Wi-Fi settings hint screen to the ECU search hint screen.
 */
package com.lanvilin.asb_connect.presentation.auto_steer_connection.wifi_settings

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

class AutoSteerWifiSettingsHintFragmentDirections private constructor() {
  companion object {
    public fun actionAsWifiSettingsHintFragmentToAsSearchEcusHintFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_asWifiSettingsHintFragment_to_asSearchEcusHintFragment)
  }
}
