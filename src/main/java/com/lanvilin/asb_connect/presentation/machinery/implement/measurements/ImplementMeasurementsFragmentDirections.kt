/*
 * Provides the argument-free navigation action that leads from the measurements screen to the
 * implement summary screen, built from its action id.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.measurements

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

class ImplementMeasurementsFragmentDirections private constructor() {
  companion object {
    fun actionImplementMeasurementsFragmentToImplementSummaryFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_implementMeasurementsFragment_to_implementSummaryFragment)
  }
}
