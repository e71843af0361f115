/*
 * Supplies the two navigation actions that leave the connection diagram screen, each wrapping a
 * fixed action id in an argument-free NavDirections that a NavController can follow to Wi-Fi
 * settings or ECU connection.
 */
package com.lanvilin.asb_connect.presentation.auto_steer_connection.connection_diagram

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

class AutoSteerConnectionDiagramFragmentDirections private constructor() {
  companion object {
    public fun actionAsConnectionDiagramFragmentToAsWifiSettingsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_asConnectionDiagramFragment_to_asWifiSettingsFragment)

    public fun actionAsConnectionDiagramFragmentToAsConnectEcuFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_asConnectionDiagramFragment_to_asConnectEcuFragment)
  }
}
