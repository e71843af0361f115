/*
 * Pairs a start and end coordinate as one value with data-class equality.
 */
package com.lanvilin.passbuilder.common

import com.vividsolutions.jts.geom.Coordinate

data class SegmentCoordinates(
    val start: Coordinate,
    val end: Coordinate,
)
