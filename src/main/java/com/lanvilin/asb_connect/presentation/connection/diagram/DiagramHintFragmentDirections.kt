/*
 * Builds the one argument-free navigation action from the diagram hint screen to the internet
 * source hint screen.
 */
package com.lanvilin.asb_connect.presentation.connection.diagram

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

class DiagramHintFragmentDirections private constructor() {
  companion object {
    fun actionDiagramHintFragmentToInternetSourceHintFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_diagramHintFragment_to_internetSourceHintFragment)
  }
}
