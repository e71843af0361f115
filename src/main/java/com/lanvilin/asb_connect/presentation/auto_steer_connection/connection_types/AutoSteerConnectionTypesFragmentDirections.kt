/*
 * Wraps the one action id that moves from the connection types screen to the connection diagram in
 * an argument-free NavDirections object.
 */
package com.lanvilin.asb_connect.presentation.auto_steer_connection.connection_types

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

class AutoSteerConnectionTypesFragmentDirections private constructor() {
  companion object {
    public fun actionAsConnectionTypesFragmentToAsConnectionDiagram(): NavDirections =
        ActionOnlyNavDirections(R.id.action_asConnectionTypesFragment_to_asConnectionDiagram)
  }
}
