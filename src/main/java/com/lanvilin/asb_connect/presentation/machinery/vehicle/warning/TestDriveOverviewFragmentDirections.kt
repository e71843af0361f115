/*
 * Builds the navigation action from the overview screen to the safety note screen; it carries no
 * arguments, so only the action id goes into ActionOnlyNavDirections.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.warning

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

class TestDriveOverviewFragmentDirections private constructor() {
  companion object {
    fun actionTestDriveOverviewFragmentToTestDriveSafetyNoteFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_testDriveOverviewFragment_to_testDriveSafetyNoteFragment)
  }
}
