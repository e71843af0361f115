/*
 * A sealed set of two singleton user actions, so `when` over them is exhaustive.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

sealed class RecordTrackUserEvent {
    data object ShiftLineToMyPosition : RecordTrackUserEvent()
    data object OnSteeringClicked : RecordTrackUserEvent()
}
