/*
 * Lets Compose animations interpolate a coordinate pair by mapping it to and from a two-float
 * vector.
 */
package com.dorbetec.components

import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.TwoWayConverter

import kotlin.Pair

internal object GLCoordsTypeConverter : TwoWayConverter<Pair<Double, Double>, AnimationVector2D> {
    /**
     * Doubles are narrowed to Float, so an animated coordinate keeps only about seven significant
     * digits.
     */
    override val convertToVector: (Pair<Double, Double>) -> AnimationVector2D =
        { location -> AnimationVector2D(location.first.toFloat(), location.second.toFloat()) }
    override val convertFromVector: (AnimationVector2D) -> Pair<Double, Double> =
        { vector -> Pair(vector.v1.toDouble(), vector.v2.toDouble()) }
}
