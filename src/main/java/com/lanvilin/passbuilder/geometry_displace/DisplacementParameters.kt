/*
 * Bundles the input geometry, bearing, side multiplier, distance and flags that the displacers
 * read.
 */
package com.lanvilin.passbuilder.geometry_displace

import com.vividsolutions.jts.geom.Geometry

data class DisplacementParameters(
        val geometry: Geometry,
        var bearing: Double,
        var side: Int = 0,
        var distance: Double,
        var isNeedToLengthen: Boolean = true,
        var isHeadlandLine: Boolean = false
)
