/*
 * Builds argument-free NavDirections for actions from the diagram screen, and the private
 * constructor leaves only these companion functions.
 */
package com.lanvilin.asb_connect.presentation.connection.diagram

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

class DiagramFragmentDirections private constructor() {
  companion object {
    /**
     * Leads to the internet source screen and passes no arguments.
     */
    fun actionConnectionsDiagramFragmentToInternetSourceFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_connectionsDiagramFragment_to_internetSourceFragment)

    fun actionEquipmentFragmentToAsConnectionTypesFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_equipmentFragment_to_asConnectionTypesFragment)
  }
}
