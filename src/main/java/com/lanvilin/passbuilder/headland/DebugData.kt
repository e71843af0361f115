/*
 * Holds optional debug coordinates and lines, both empty by default.
 */
package com.lanvilin.passbuilder.headland

import com.vividsolutions.jts.geom.Coordinate

class DebugData(
    val debugPoints: List<Coordinate> = emptyList(),
    val debugLines: List<List<Coordinate>> = emptyList(),
)
