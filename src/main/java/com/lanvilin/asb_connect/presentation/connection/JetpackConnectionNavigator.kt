/*
 * Carries out connection navigation on up to three NavControllers. The parent controller leaves
 * the flow or moves past it. The main controller and an optional hint controller move together, so
 * the hint pane follows the main screen.
 */
package com.lanvilin.asb_connect.presentation.connection

import androidx.navigation.NavController
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.presentation.common.extention.navigateSafely
import com.lanvilin.asb_connect.presentation.connection.contract.ConnectionSingleAction

class JetpackConnectionNavigator(
    private val parentNavController: NavController,
    private val mainNavController: NavController,
    private val hintNavController: NavController?
) : ConnectionNavigator {

    override fun close() {
        parentNavController.navigateUp()
    }

    override fun navToScreen(action: ConnectionSingleAction.NavigateTo) {
        mainNavController.navigateSafely(action.mainDirection)
        hintNavController?.navigateSafely(action.hintDirections)
    }

    override fun navParent(direction: NavDirections) {
        parentNavController.navigate(direction)
    }

    override fun goBack() {
        // When the main controller has nothing to pop, navigateUp returns false and the whole flow
        // is closed. The hint controller moves back only when the main one did.
        if (!mainNavController.navigateUp()) {
            close()
            return
        }
        hintNavController?.navigateUp()
    }
}
