package com.lanvilin.asb_connect.presentation.machinery.implement.details

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

/**
 * Has no instances; callers use the companion's factory methods.
 */
class ImplementDetailsFragmentDirections private constructor() {
  companion object {
    /**
     * Each method returns an argument-free action that targets one of the two next screens.
     */
    public fun actionImplementDetailsFragmentToImplementHitchTypeFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_implementDetailsFragment_to_implementHitchTypeFragment)

    public
        fun actionImplementDetailsFragmentToImplementSectionsTurnOnOffFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_implementDetailsFragment_to_implementSectionsTurnOnOffFragment)
  }
}
