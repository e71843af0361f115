/*
 * Input to a line lengthener: passes in a sorted map keyed by integer index, the chosen pass's
 * index, the point and the extension distance.
 */
package com.lanvilin.passbuilder.geometry_lengthener

import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineString
import java.util.TreeMap

data class LengthenParameters(
    val passes: TreeMap<Int, LineString>,
    val lengthenPassIndex: Int,
    val lengthenPassPoint: Coordinate,
    val lengthenDistance: Double
)
