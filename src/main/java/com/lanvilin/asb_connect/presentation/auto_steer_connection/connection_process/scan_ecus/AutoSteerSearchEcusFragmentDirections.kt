/*
 * Gives the one argument-free navigation action from the ECU search screen to the ECU connection
 * screen, for a NavController to follow.
 */
package com.lanvilin.asb_connect.presentation.auto_steer_connection.connection_process.scan_ecus

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

class AutoSteerSearchEcusFragmentDirections private constructor() {
  companion object {
    public fun actionAsSearchEcusFragmentToAsConnectEcuFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_asSearchEcusFragment_to_asConnectEcuFragment)
  }
}
