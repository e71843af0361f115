/*
 * Which A or B point mode is active, or NONE.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

enum class ManualPointState {
    POINT_A,
    MANUAL_POINT_A,
    POINT_B,
    MANUAL_POINT_B,
    NONE,
}
