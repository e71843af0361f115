/*
 * Implements the JTS CoordinateSequence contract over an ArrayList that can still grow after
 * construction, and keeps only x and y. Accessors return the stored Coordinate objects themselves,
 * so editing what getCoordinate or the elements of toCoordinateArray return changes the sequence.
 * Only getCoordinateCopy and clone create new Coordinate objects. expandEnvelope and
 * expandExtendedEnvelope walk the list in index order to grow a bounding box.
 */
package com.lanvilin.passbuilder.coordinate_sequence

import com.lanvilin.passbuilder.extention.ExtendedEnvelope
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.CoordinateSequence
import com.vividsolutions.jts.geom.Envelope

/**
 * Coordinate sequence over a growable list of x,y coordinates. A sequence made with a size holds
 * that many coordinates at (0,0); DefCoordinateSequenceFactory fills an empty one with add.
 */
class DefCoordinateSequence(size: Int = 0) : CoordinateSequence {

    /**
     * Each slot gets its own Coordinate, so setOrdinate on one index never affects another; for
     * example, size 3 gives three distinct points at (0,0).
     */
    private val coordinates = ArrayList<Coordinate>(size).apply {
        repeat(size) { add(Coordinate()) }
    }

    fun add(coordinate: Coordinate) {
        coordinates.add(coordinate)
    }

    /**
     * Records each coordinate with its index, so the envelope knows where its extremes lie.
     */
    fun expandExtendedEnvelope(env: ExtendedEnvelope): ExtendedEnvelope {
        for (i in coordinates.indices) {
            env.expandToInclude(i, getX(i), getY(i))
        }
        return env
    }

    /**
     * Reports two dimensions because z is never read or written here.
     */
    override fun getDimension(): Int = 2

    override fun getCoordinate(i: Int): Coordinate = coordinates[i]

    override fun getCoordinateCopy(i: Int): Coordinate = Coordinate(coordinates[i])

    override fun getCoordinate(index: Int, coord: Coordinate) {
        coord.x = coordinates[index].x
        coord.y = coordinates[index].y
    }

    override fun getX(index: Int): Double = coordinates[index].x

    override fun getY(index: Int): Double = coordinates[index].y

    /**
     * Any ordinate index other than X or Y, such as Z, reads as NaN rather than throwing.
     */
    override fun getOrdinate(index: Int, ordinateIndex: Int): Double = when (ordinateIndex) {
        CoordinateSequence.X -> coordinates[index].x
        CoordinateSequence.Y -> coordinates[index].y
        else -> Double.NaN
    }

    override fun size(): Int = coordinates.size

    /**
     * Writes to an ordinate index other than X or Y are ignored without error.
     */
    override fun setOrdinate(index: Int, ordinateIndex: Int, value: Double) {
        when (ordinateIndex) {
            CoordinateSequence.X -> coordinates[index].x = value
            CoordinateSequence.Y -> coordinates[index].y = value
        }
    }

    override fun toCoordinateArray(): Array<Coordinate> = coordinates.toTypedArray()

    override fun expandEnvelope(env: Envelope): Envelope {
        for (coordinate in coordinates) {
            env.expandToInclude(coordinate)
        }
        return env
    }

    override fun clone(): Any = DefCoordinateSequence().also { copy ->
        coordinates.forEach { copy.add(Coordinate(it)) }
    }
}
