/*
 * Data class holding the tractor's hitch and drawbar distances, X/Y offsets, id and name.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.cojail

data class CojailTractorData(
    val distanceThreeHitchPoint: Double,
    val distanceDrawbar: Double,
    val offsetX: Double,
    val offsetY: Double,
    val id: Int,
    val name: String,
)
