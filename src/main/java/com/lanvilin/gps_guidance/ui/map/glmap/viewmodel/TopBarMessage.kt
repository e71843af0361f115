/*
 * Closed set of top-bar messages, each case carrying only its own payload.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

sealed class TopBarMessage {
    /**
     * Distance is held as a whole number.
     */
    data class DistanceMessage(
        val value: Int
    ) : TopBarMessage()

    data class PointIsNeeded(
        val point: ManualPointState
    ) : TopBarMessage()

    data object PassesAreBuilding : TopBarMessage()
}
