/*
 * Implements the JTS CoordinateSequenceFactory so that geometries keep their points in a
 * DefCoordinateSequence. Both copying create methods start from an empty sequence and add each
 * input coordinate in order, and a null input gives an empty sequence.
 */
package com.lanvilin.passbuilder.coordinate_sequence

import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.CoordinateSequence
import com.vividsolutions.jts.geom.CoordinateSequenceFactory

class DefCoordinateSequenceFactory : CoordinateSequenceFactory {

    override fun create(coordinates: Array<out Coordinate>?): CoordinateSequence {
        return DefCoordinateSequence().apply {
            coordinates?.forEach { add(it) }
        }
    }

    override fun create(coordSeq: CoordinateSequence?): CoordinateSequence {
        return DefCoordinateSequence().apply {
            if (coordSeq != null) {
                for (i in 0..<coordSeq.size()) {
                    add(coordSeq.getCoordinate(i))
                }
            }
        }
    }

    /**
     * Only size reaches the constructor; dimension is ignored.
     */
    override fun create(size: Int, dimension: Int): CoordinateSequence? {
        return DefCoordinateSequence(size)
    }
}
