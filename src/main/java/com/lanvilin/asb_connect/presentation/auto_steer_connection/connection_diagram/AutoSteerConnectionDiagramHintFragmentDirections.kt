/*
 * The hint flow's version of the diagram directions: two factory methods return
 * ActionOnlyNavDirections for the actions from the diagram hint screen to the Wi-Fi settings hint
 * screen or the ECU connection hint screen, with no arguments.
 */
package com.lanvilin.asb_connect.presentation.auto_steer_connection.connection_diagram

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

class AutoSteerConnectionDiagramHintFragmentDirections private constructor() {
  companion object {
    public fun actionAsConnectionDiagramHintFragmentToAsWifiSettingsHintFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_asConnectionDiagramHintFragment_to_asWifiSettingsHintFragment)

    public fun actionAsConnectionDiagramHintFragmentToAsConnectEcuHintFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_asConnectionDiagramHintFragment_to_asConnectEcuHintFragment)
  }
}
