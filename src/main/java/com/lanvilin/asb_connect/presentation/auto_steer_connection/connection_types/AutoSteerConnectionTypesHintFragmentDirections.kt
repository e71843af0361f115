/*
 * Supplies the hint flow's only step out of the connection types hint screen: an argument-free
 * NavDirections pointing at the action to the connection diagram hint destination.
 */
package com.lanvilin.asb_connect.presentation.auto_steer_connection.connection_types

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

class AutoSteerConnectionTypesHintFragmentDirections private constructor() {
  companion object {
    public fun actionAsConnectionTypesHintFragmentToAsConnectionDiagramHintFragment(): NavDirections
        =
        ActionOnlyNavDirections(R.id.action_asConnectionTypesHintFragment_to_asConnectionDiagramHintFragment)
  }
}
