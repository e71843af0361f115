/*
 * Immutable snapshot of view settings whose defaults describe a camera that is not ready, sits at
 * the origin with unit zoom and no tilt, and has zoomBounds of 0.05 to 10.
 */
package com.dorbetec.core

import com.dorbetec.components.GLLocation

data class CameraState(
    val isReady: Boolean = false,
    val aspectRatio: Float = 1f,
    val zoomFactor: Float = 1f,
    val heading: Float = 0f,
    val cameraPosition: Pair<Float, Float> = Pair(0f, 0f),
    val tilt: Float = 0f,
    val userLocation: GLLocation = GLLocation(),
    val fieldScale: Float = 1f,
    val zoomBounds: Pair<Float, Float> = Pair(0.05f, 10f),
    val surfaceSize: Pair<Int, Int> = Pair(0,0)
)
