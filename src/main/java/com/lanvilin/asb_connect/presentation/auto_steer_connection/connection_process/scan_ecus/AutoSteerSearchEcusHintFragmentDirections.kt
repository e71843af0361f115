/*
 * Gives the single argument-free navigation action from the ECU search hint screen to the ECU
 * connection hint screen, as ActionOnlyNavDirections.
 */
package com.lanvilin.asb_connect.presentation.auto_steer_connection.connection_process.scan_ecus

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

class AutoSteerSearchEcusHintFragmentDirections private constructor() {
  companion object {
    public fun actionAsSearchEcusHintFragmentToAsConnectEcuHintFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_asSearchEcusHintFragment_to_asConnectEcuHintFragment)
  }
}
