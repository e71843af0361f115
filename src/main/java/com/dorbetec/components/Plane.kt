package com.dorbetec.components

import kotlin.math.sqrt

/**
 * Helper class to store plane equations.
 */
internal data class Plane(
    var a: Float,
    var b: Float,
    var c: Float,
    var d: Float
) {

    /**
     * Normalizes this plane.
     */
    fun normalize() {
        // Scaling all four coefficients by the normal's length keeps the same plane.
        val length = sqrt(a * a + b * b + c * c).toFloat()
        // A zero-length normal is left as is rather than divided by zero.
        if (length != 0f) {
            a /= length
            b /= length
            c /= length
            d /= length
        }
    }

    /**
     * Returns `true` if the given point lies inside this plane.
     */
    fun isInside(x: Float, y: Float, z: Float): Boolean {
        // Points exactly on the plane count as inside.
        return a * x + b * y + c * z + d >= 0
    }
}
