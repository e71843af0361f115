/*
 * Navigation helper that cannot be instantiated. Its single factory returns an argument-free
 * action to the implement details screen, built from the generated action id.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.type

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

class ImplementTypeFragmentDirections private constructor() {
  companion object {
    fun actionImplementTypeFragmentToImplementDetailsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_implementTypeFragment_to_implementDetailsFragment)
  }
}
