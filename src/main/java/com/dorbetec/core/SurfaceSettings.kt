/*
 * Immutable set of map surface options: scale, camera following and rotation, bearing, tilt and
 * which layers to draw. Change single values with copy().
 */
package com.dorbetec.core

data class SurfaceSettings(
    val scaleFactor: Float = 0.5f,
    val autoFollowUserLocation: Boolean = true,
    val autoRotateToTrack: Boolean = true,
    val mapBearing : Float = 0f,
    val tiltAngle : Float = TILT_3D,
    val drawMapBorders : Boolean = true,
    val drawFieldPolygon : Boolean = true,
    val drawCropColor : Boolean = true,
    val drawPrescriptionMap : Boolean = true,
    val drawPoiLayer : Boolean = true,
    val fieldColor : Int = android.graphics.Color.GRAY,
) {
    companion object {
        val DEFAULT = SurfaceSettings()

        /**
         * Tilt presets for tiltAngle, which starts at TILT_3D.
         */
        const val TILT_3D : Float = 70f
        const val TILT_2D : Float = 0f
    }
}
