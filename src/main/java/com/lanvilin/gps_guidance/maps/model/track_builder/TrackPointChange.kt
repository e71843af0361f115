/*
 * Pairs a track position and an optional implement position with the new length and its movement
 * type.
 */
package com.lanvilin.gps_guidance.maps.model.track_builder

import com.lanvilin.gps_guidance.nav.MovementRecognition
import com.google.android.gms.maps.model.LatLng

data class TrackPointChange(
    val point: LatLng,
    val implementPoint: LatLng?,
    val newLength: Double,
    val moveType: MovementRecognition.MoveType
)
