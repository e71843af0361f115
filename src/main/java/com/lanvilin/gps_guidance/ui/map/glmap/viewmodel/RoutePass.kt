/*
 * An immutable value for one pass, holding its index, a line of coordinate pairs and the pass
 * type.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import com.lanvilin.passbuilder.pass_builder.PassType

data class RoutePass(
    val routePassIndex: Int = 0,
    val routePassLine: List<Pair<Double, Double>> = emptyList(),
    val passType: PassType = PassType.INNER
) {
    /**
     * Computed once at construction, so passes with equal type and index get equal keys.
     */
    val key = "marker__${passType}_$routePassIndex"
}
