/*
 * Holds the single navigation action from the sections summary screen to the implement complete
 * screen. The private constructor leaves only the companion factory, which returns an action
 * without arguments.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.sections.summary

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

class ImplementSectionsSummaryFragmentDirections private constructor() {
    companion object {
        fun actionImplementSectionsSummaryFragmentToImplementCompleteFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_implementSectionsSummaryFragment_to_implementCompleteFragment)
    }
}
