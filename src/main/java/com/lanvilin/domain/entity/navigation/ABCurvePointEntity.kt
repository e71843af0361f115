/*
 * A JTS coordinate on an AB curve; the speed limit and last-point flag default to null.
 */
package com.lanvilin.domain.entity.navigation

import com.vividsolutions.jts.geom.Coordinate

data class ABCurvePointEntity(
    val coordinate: Coordinate,
    val speedLimit: Int? = null,
    val isLastCoordinate: Boolean? = null,
)
