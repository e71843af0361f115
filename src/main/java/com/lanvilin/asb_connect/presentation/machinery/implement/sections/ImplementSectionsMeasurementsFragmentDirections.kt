/*
 * Provides navigation from the sections measurements screen to the sections summary screen.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.sections

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.lanvilin.asb_connect.R

class ImplementSectionsMeasurementsFragmentDirections private constructor() {
  companion object {
    /**
     * Carries no arguments, only the action id.
     */
    fun actionImplementSectionsMeasurementsFragmentToImplementSectionsSummaryFragment():
        NavDirections =
        ActionOnlyNavDirections(R.id.action_implementSectionsMeasurementsFragment_to_implementSectionsSummaryFragment)
  }
}
