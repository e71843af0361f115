package com.dorbetec.util

/**
 * A point in the map's GL space; z is the height above the field plane.
 */
data class Vertex(val x: Float, val y: Float, val z: Float) {
    fun toFloatArray(): FloatArray = floatArrayOf(x, y, z)
}
