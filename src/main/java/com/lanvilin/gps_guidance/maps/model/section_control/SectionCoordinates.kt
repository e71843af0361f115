/*
 * Groups pairs of JTS coordinates keyed by Int, one pair per line, with the left and right corner
 * coordinates.
 */
package com.lanvilin.gps_guidance.maps.model.section_control

import com.vividsolutions.jts.geom.Coordinate

import java.util.HashMap

data class SectionCoordinates(
    val calculateSectionLines: HashMap<Int, Pair<Coordinate, Coordinate>>,
    val leftCornerCoordinate: Coordinate,
    val rightCornerCoordinate: Coordinate
)
