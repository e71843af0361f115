/*
 * Map orientation choice: fixed north up or following the track.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

enum class MapOrientationMode {
    NORTH_UP,
    TRACK_UP
}
