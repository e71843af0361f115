/*
 * Defines the navigation operations the connection screen needs: reaching a parent destination,
 * opening a screen, closing, and going back.
 */
package com.lanvilin.asb_connect.presentation.connection

import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.presentation.connection.contract.ConnectionSingleAction

interface ConnectionNavigator {
  fun navParent(direction: NavDirections)
  fun navToScreen(action: ConnectionSingleAction.NavigateTo)
  fun close()
  fun goBack()
}
