/*
 * Pairs a closest point with its line segment and that segment's index.
 */
package com.lanvilin.passbuilder.util

import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineSegment

data class CurveLineAndClosestSegment(val closestPoint: Coordinate, val segment: LineSegment, val closestSegmentIndex: Int)
