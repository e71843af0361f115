/*
 * Pairs a main navigation target with a hint navigation target.
 */
package com.lanvilin.asb_connect.presentation.connection.contract

import androidx.navigation.NavDirections

data class ConnectionNavDirection(
    val mainDirection: NavDirections,
    val hintDirection: NavDirections,
)
