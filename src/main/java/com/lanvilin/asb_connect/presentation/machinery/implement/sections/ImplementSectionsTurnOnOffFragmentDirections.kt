/*
 * Navigation directions for the sections on/off step, with one factory that builds an
 * argument-free action to the hitch type step.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.sections

import androidx.annotation.CheckResult
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.lanvilin.asb_connect.R

class ImplementSectionsTurnOnOffFragmentDirections private constructor() {
  companion object {
    @CheckResult
    fun actionImplementSectionsTurnOnOffFragmentToImplementHitchTypeFragment():
              NavDirections = ActionOnlyNavDirections(R.id.action_implementSectionsTurnOnOffFragment_to_implementHitchTypeFragment)
  }
}
