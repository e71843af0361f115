/*
 * A JTS envelope that also remembers which point set each of the four extremes and the index that
 * came with it. Callers feed points one at a time through the indexed expandToInclude. That method
 * grows the inherited bounds and then updates the tracked extremes, and the public fields are read
 * afterwards.
 */
package com.lanvilin.passbuilder.extention

import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.Envelope

class ExtendedEnvelope : Envelope() {
    /**
     * These fields stay null until the first indexed expansion; each index is the position the
     * caller passed with that point.
     */
    var maxXCoordinate: Coordinate? = null
    var maxXCoordinateIndex: Int? = null
    var maxYCoordinate: Coordinate? = null
    var maxYCoordinateIndex: Int? = null
    var minXCoordinate: Coordinate? = null
    var minXCoordinateIndex: Int? = null
    var minYCoordinate: Coordinate? = null
    var minYCoordinateIndex: Int? = null

    /**
     * Comparisons are strict, so on a tie the earlier point keeps the slot. For points (0,0) at 0,
     * (2,1) at 1 and (2,3) at 2, maxX stays at index 1 while maxY moves to index 2.
     */
    fun expandToInclude(coordinateIndex: Int, x: Double, y: Double) {
        super.expandToInclude(x, y)
        val mMaxXCoordinate = maxXCoordinate
        val mMaxYCoordinate = maxYCoordinate
        val mMinXCoordinate = minXCoordinate
        val mMinYCoordinate = minYCoordinate
        if (mMaxXCoordinate != null
            && mMaxYCoordinate != null
            && mMinXCoordinate != null
            && mMinYCoordinate != null
        ) {
            if (mMaxXCoordinate.x < x) {
                maxXCoordinate = Coordinate(x, y)
                maxXCoordinateIndex = coordinateIndex
            }
            if (mMaxYCoordinate.y < y) {
                maxYCoordinate = Coordinate(x, y)
                maxYCoordinateIndex = coordinateIndex
            }
            if (mMinXCoordinate.x > x) {
                minXCoordinate = Coordinate(x, y)
                minXCoordinateIndex = coordinateIndex
            }
            if (mMinYCoordinate.y > y) {
                minYCoordinate = Coordinate(x, y)
                minYCoordinateIndex = coordinateIndex
            }
        } else {
            // The first call lands here and fills every slot with the same point.
            if (mMaxXCoordinate == null) {
                maxXCoordinate = Coordinate(x, y)
                maxXCoordinateIndex = coordinateIndex
            }
            if (mMaxYCoordinate == null) {
                maxYCoordinate = Coordinate(x, y)
                maxYCoordinateIndex = coordinateIndex
            }
            if (mMinXCoordinate == null) {
                minXCoordinate = Coordinate(x, y)
                minXCoordinateIndex = coordinateIndex
            }
            if (mMinYCoordinate == null) {
                minYCoordinate = Coordinate(x, y)
                minYCoordinateIndex = coordinateIndex
            }
        }
    }
}
