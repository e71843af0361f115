package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import com.dorbetec.components.GLLocation

/**
 * note: не добавлять сюда реактивных флоу
 */
data class TrackInfoState (
    val userLocation: GLLocation = GLLocation(),
    val trackLineState: TrackLineState = TrackLineState(),
    val tackImplementState: TrackImplementState = TrackImplementState(),
    val goesReverse: Boolean = false,
    val isImplementDown: Boolean = true
)
