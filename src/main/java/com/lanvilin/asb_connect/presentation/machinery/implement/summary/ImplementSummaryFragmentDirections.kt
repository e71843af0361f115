/*
 * Builds the argument-free navigation action from the implement summary screen to the completion
 * screen. The private constructor leaves the companion factory as the only entry point.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.summary

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

class ImplementSummaryFragmentDirections private constructor() {
  companion object {
    fun actionImplementSummaryFragmentToImplementCompleteFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_implementSummaryFragment_to_implementCompleteFragment)
  }
}
