/*
 * Sealed one-off actions for the connection flow: go back, or navigate using both a main and a
 * hint NavDirections.
 */
package com.lanvilin.asb_connect.presentation.connection.contract

import androidx.navigation.NavDirections

import com.lanvilin.ui.android_components.mvi.ISingleAction

sealed class ConnectionSingleAction : ISingleAction {
    object GoBack : ConnectionSingleAction()

    data class NavigateTo(
        val mainDirection: NavDirections,
        val hintDirections: NavDirections
    ) : ConnectionSingleAction()
}
