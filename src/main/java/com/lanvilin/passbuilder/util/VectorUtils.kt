/*
 * Treats Pair<Double, Double> as a 2D vector, with plain functions for normalizing, scaling,
 * adding and taking dot products, and extension wrappers that delegate to them. Coordinate
 * extensions convert points to and from pairs, so a point can be shifted by a vector. Only x and y
 * are read, and results use the two-argument Coordinate constructor, so any original z is not
 * carried over.
 */
package com.lanvilin.passbuilder.util

import com.vividsolutions.jts.geom.Coordinate
import kotlin.math.sqrt

object VectorUtils {
    fun normalizeVector(vector: Pair<Double, Double>): Pair<Double, Double> {
        val length = sqrt(vector.first * vector.first + vector.second * vector.second)
        // A zero-length vector divides zero by zero, giving NaN components; (3,4) has length 5 and
        // becomes (0.6,0.8).
        return Pair(vector.first / length, vector.second / length)
    }

    fun scaleVector(vector: Pair<Double, Double>, scale: Double) =
        Pair(vector.first * scale, vector.second * scale)

    fun sumOfTwoVectors(vector1: Pair<Double, Double>, vector2: Pair<Double, Double>) =
        Pair(vector1.first + vector2.first, vector1.second + vector2.second)

    fun dotProduct(vector1: Pair<Double, Double>, vector2: Pair<Double, Double>) =
        vector1.first * vector2.first + vector1.second * vector2.second

    //region Pair<Double, Double> operations
    // ----Pair<Double, Double> operations----
    fun Pair<Double, Double>.normalize() = normalizeVector(this)

    fun Pair<Double, Double>.scale(scale: Double) = scaleVector(this, scale)

    fun Pair<Double, Double>.sum(other: Pair<Double, Double>) = sumOfTwoVectors(this, other)

    fun Pair<Double, Double>.dot(other: Pair<Double, Double>) = dotProduct(this, other)

    fun Pair<Double, Double>.toCoordinate() = Coordinate(this.first, this.second)

    fun Pair<Double, Double>.length() = sqrt(this.first * this.first + this.second * this.second)

    /**
     * The vector points from start to end: start (1,1) and end (4,5) give (3,4).
     */
    fun createVectorFromCoordinates(start: Coordinate, end: Coordinate) =
        Pair(end.x - start.x, end.y - start.y)
    //endregion

    //region Coordinate operations
    // ----Coordinate operations---

    fun Coordinate.toVector() = Pair(this.x, this.y)

    operator fun Coordinate.plus(other: Pair<Double, Double>) =
        sumOfTwoVectors(this.toVector(), other).toCoordinate()

    /**
     * Subtracts by adding the vector scaled by -1, so (5,5) minus (2,1) is (3,4).
     */
    operator fun Coordinate.minus(other: Pair<Double, Double>) =
        sumOfTwoVectors(this.toVector(), scaleVector(other, -1.0)).toCoordinate()

    //endregion
}
