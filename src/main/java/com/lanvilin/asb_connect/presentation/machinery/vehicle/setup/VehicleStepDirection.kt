/*
 * Pairs a setup step's main navigation target with an optional hint destination, which may be
 * null.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.setup

import androidx.navigation.NavDirections

data class VehicleStepDirection(
    val mainDirection: NavDirections,
    val hintDirections: NavDirections?
)
