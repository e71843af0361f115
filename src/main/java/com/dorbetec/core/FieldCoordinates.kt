/*
 * Holds a field's center, canvas bounds, vertex list and optional perimeter, with one shared empty
 * default.
 */
package com.dorbetec.core

import android.graphics.RectF

data class FieldCoordinates(
    val center: Pair<Double, Double>,
    val canvasBounds: RectF = RectF(),
    val fieldCoordinates: List<Pair<Double, Double>>,
    val fieldPerimeter: List<Pair<Double, Double>> = emptyList()
) {
    companion object {
        /**
         * Center at (0, 0), an empty RectF, and no vertices or perimeter.
         */
        val DEFAULT = FieldCoordinates(
            center = Pair(0.0, 0.0),
            canvasBounds = RectF(),
            fieldCoordinates = emptyList()
        )
    }
}
