/*
 * Holds whether a pass shift is active, its side and its distance, starting inactive, on the
 * right, at zero.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.Side

data class PassShiftWindowState(
	val active: Boolean = false,
	val side: Side = Side.RIGHT,
	val distance: Double = 0.0,
)
