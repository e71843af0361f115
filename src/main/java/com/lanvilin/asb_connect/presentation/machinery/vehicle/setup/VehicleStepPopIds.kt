/*
 * Pairs a required Int id with an optional, nullable Int id.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.setup

data class VehicleStepPopIds(
    val popToMainId: Int,
    val popToHintId: Int?
)
