/*
 * Exposes one navigation action as an argument-free NavDirections that carries only its action id
 * from the generated R.id resources.
 */
package com.lanvilin.asb_connect.presentation.connection.success.simple

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.lanvilin.asb_connect.R

/**
 * The private constructor leaves the companion as the only way in.
 */
class MockFragmentDirections private constructor() {
    companion object {
        fun actionMockSimpleConnectionSuccessHintFragmentToSteerReadyCanConnectionHintFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_mockSimpleConnectionSuccessHintFragment_to_steerReadyCanConnectionHintFragment)
    }
}
