/*
 * Groups an optional bitmap, its bounds and a track, each defaulting to null or empty.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import android.graphics.Bitmap

data class SavedTrackData(
    val savedBufferBitmap: Bitmap? = null,
    val savedBufferBounds: List<Pair<Double, Double>> = emptyList(),
    val savedTrack: List<Pair<Double, Double>> = emptyList()
)
