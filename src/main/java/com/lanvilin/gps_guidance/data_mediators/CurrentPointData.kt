/*
 * Current point, where crossTrackError defaults to NaN when no value is given.
 */
package com.lanvilin.gps_guidance.data_mediators

import com.google.android.gms.maps.model.LatLng

data class CurrentPointData(
    val point: LatLng,
    val crossTrackError: Double = Double.NaN
)
