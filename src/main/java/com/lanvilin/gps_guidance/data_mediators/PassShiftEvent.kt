/*
 * Shift request whose defaults give a zero-distance shift to the right with every flag off.
 */
package com.lanvilin.gps_guidance.data_mediators

import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.Side

data class PassShiftEvent(
    val side: Side = Side.RIGHT,
    val distance: Double = 0.0,
    val isToPosition: Boolean = false,
    val acceptRightAway: Boolean = false,
    val cspRealTimeShift: Boolean = false
)
