/*
 * Pairs the list's selection mode with a flag that hides calibration groups.
 */
package com.lanvilin.asb_connect.presentation.machinery

data class VehicleFilterEntity(
    val selectionMode: VehicleSelectionMode,
    val isSteerReady: Boolean
)
