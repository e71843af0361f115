/*
 * Bundles a JTS line segment with its length and bearing for one leg of a turn.
 */
package com.lanvilin.passbuilder.sharp_turn_rounder_v2.data

import com.lanvilin.passbuilder.extention.EMPTY_LINE_SEGMENT
import com.lanvilin.passbuilder.extention.isEmpty
import com.vividsolutions.jts.geom.LineSegment

data class TurnSegmentData(
        val segment: LineSegment,
        val length: Double,
        val bearing: Double
) {

    /**
     * Only the segment decides emptiness; a NaN length or bearing alone does not make this empty.
     */
    val isEmpty: Boolean
        get() = segment.isEmpty()


    companion object {
        val EMPTY_TURN_SEGMENT_DATA = TurnSegmentData(EMPTY_LINE_SEGMENT, Double.NaN, Double.NaN)
    }
}
