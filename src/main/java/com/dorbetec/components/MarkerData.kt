/*
 * Describes a marker pair: two positions, route index, field center and an inactive-by-default
 * flag.
 */
package com.dorbetec.components

import kotlin.Pair

data class MarkerData(
    val key: Any,
    val positionA: Pair<Double, Double>,
    val positionB: Pair<Double, Double>,
    val routeIndex: Int,
    val fieldCenter: Pair<Double, Double>,
    val active: Boolean = false,
)
