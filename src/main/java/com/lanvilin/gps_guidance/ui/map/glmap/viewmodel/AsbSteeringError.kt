/*
 * Immutable holder pairing a status resource id with a list of further resource ids.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import java.util.ArrayList

data class AsbSteeringError(
    val statusResId: Int,
    val solveMsgResIds: ArrayList<Int>,
)
