/*
 * Builds the argument-free navigation action from the tutorial to the overview screen; because of
 * the private constructor, the companion factory is the only way to get it.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.warning

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

class TestDriveTutorialFragmentDirections private constructor() {
  companion object {
    fun actionTestDriveTutorialFragmentToTestDriveOverviewFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_testDriveTutorialFragment_to_testDriveOverviewFragment)
  }
}
