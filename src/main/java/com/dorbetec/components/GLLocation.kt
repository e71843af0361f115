/*
 * Pairs a coordinate with a bearing; both default to zero.
 */
package com.dorbetec.components

import kotlin.Pair

data class GLLocation(
    val coordinate: Pair<Double, Double> = Pair(0.0, 0.0),
    val bearing: Float = 0f,
)
