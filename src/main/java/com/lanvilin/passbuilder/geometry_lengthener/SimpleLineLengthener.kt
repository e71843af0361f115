/*
 * Lengthens a chosen pass and any neighbouring pass whose nearer end is close to a given point,
 * emitting each result as an index-and-line pair. Its steps match ComplexLineLengthener line for
 * line. lengthen stores the parameters, builds index, end point and distance triples for the
 * chosen pass and the passes one index below and above, then maps each triple through
 * lengthenPass.
 */
package com.lanvilin.passbuilder.geometry_lengthener

import com.lanvilin.passbuilder.util.GeodeticUtils
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineString
import io.reactivex.Flowable

class SimpleLineLengthener : LineLengthener {

    /**
     * Must be assigned by lengthen before any helper runs. Because map is lazy, a second lengthen
     * call before subscription changes what the earlier Flowable reads.
     */
    private lateinit var parameters: LengthenParameters

    override fun lengthen(parameters: LengthenParameters): Flowable<Pair<Int, LineString>> {
        this.parameters = parameters

        // The chosen pass is listed with the given point as its end. It is extended at the start
        // only when that point exactly equals its first coordinate, and at the end in every other
        // case.
        val passesToLengthen = ArrayList<Triple<Int, Coordinate, Double>>()
        passesToLengthen.add(Triple(
            parameters.lengthenPassIndex,
            parameters.lengthenPassPoint,
            parameters.lengthenDistance
        ))
        // A neighbour index absent from the map returns an empty list, so edge passes contribute
        // only themselves.
        passesToLengthen.addAll(getNearestPassEnds(
            parameters.lengthenPassIndex - 1,
            parameters.lengthenPassPoint,
            parameters.lengthenDistance
        ))
        passesToLengthen.addAll(getNearestPassEnds(
            parameters.lengthenPassIndex + 1,
            parameters.lengthenPassPoint,
            parameters.lengthenDistance
        ))

        // Lengthening always starts from the stored line. If one index appears twice, two
        // independent lines are emitted rather than one extended at both ends.
        return Flowable.fromIterable(passesToLengthen)
            .map { lengthenPass(it.first, it.second, it.third) }
    }

    private fun getNearestPassEnds(
        nearestPassIndex: Int,
        currentPassPoint: Coordinate,
        lengthenDistance: Double
    ): ArrayList<Triple<Int, Coordinate, Double>> {
        val nearestPassEndsIndexes = ArrayList<Triple<Int, Coordinate, Double>>()

        if (!parameters.passes.containsKey(nearestPassIndex))
            return nearestPassEndsIndexes

        val nearestPass = parameters.passes[nearestPassIndex]

        if (nearestPass != null) {
            val nearestPassCoordinates = nearestPass.coordinates
            if (nearestPassCoordinates != null) {
                val passStartCoordinate = nearestPassCoordinates[0]
                val passEndCoordinate = nearestPassCoordinates[nearestPassCoordinates.size - 1]

                // Distances are element 0 of distanceAndBearing, called with y first and x second
                // for each point.
                val distanceToPassStartPoint =
                    GeodeticUtils.distanceAndBearing(
                        currentPassPoint.y,
                        currentPassPoint.x,
                        passStartCoordinate.y,
                        passStartCoordinate.x
                    )[0]
                val distanceToPassEndPoint =
                    GeodeticUtils.distanceAndBearing(
                        currentPassPoint.y,
                        currentPassPoint.x,
                        passEndCoordinate.y,
                        passEndCoordinate.x
                    )[0]

                val projectedCoordinate =
                    GeometryUtils.projectPointToLine(currentPassPoint, nearestPass)
                val distanceFromCurrentPointToProjection = GeodeticUtils.distanceAndBearing(
                    currentPassPoint.y,
                    currentPassPoint.x,
                    projectedCoordinate.y,
                    projectedCoordinate.x
                )[0]


                // The nearer end must pass the closeness test against the projection distance. For
                // example, with a projection 10 away an end at 12 passes (2 < 5) and an end at 15
                // fails (5 is not under 5).
                if (distanceToPassStartPoint < distanceToPassEndPoint &&
                    isDistanceEnoughToLengthen(
                        distanceToPassStartPoint,
                        distanceFromCurrentPointToProjection
                    )
                ) {
                    nearestPassEndsIndexes.add(
                        Triple(
                            nearestPassIndex,
                            passStartCoordinate,
                            lengthenDistance
                        )
                    )
                } else if (distanceToPassStartPoint > distanceToPassEndPoint &&
                    isDistanceEnoughToLengthen(
                        distanceToPassEndPoint,
                        distanceFromCurrentPointToProjection
                    )
                ) {
                    nearestPassEndsIndexes.add(
                        Triple(
                            nearestPassIndex,
                            passEndCoordinate,
                            lengthenDistance
                        )
                    )
                } else if (distanceToPassStartPoint == distanceToPassEndPoint &&
                    isDistanceEnoughToLengthen(
                        distanceToPassStartPoint,
                        distanceFromCurrentPointToProjection
                    )
                ) {
                    // Equal distances add both ends. A closed pass, whose ends coincide, yields
                    // two triples that both extend its start.
                    nearestPassEndsIndexes.add(
                        Triple(
                            nearestPassIndex,
                            passStartCoordinate,
                            lengthenDistance
                        )
                    )
                    nearestPassEndsIndexes.add(
                        Triple(
                            nearestPassIndex,
                            passEndCoordinate,
                            lengthenDistance
                        )
                    )
                }
            }
        }

        return nearestPassEndsIndexes
    }

    // The pass end counts as near when its distance differs from the distance to the pass by less than half of it
    private fun isDistanceEnoughToLengthen(
        distanceToPassEnd: Double,
        distanceToPass: Double
    ) =
        Math.abs(distanceToPassEnd - distanceToPass) < distanceToPass / 2


    private fun lengthenPass(
        passIndex: Int,
        endCoordinate: Coordinate,
        distance: Double
    ): Pair<Int, LineString> {
        val line = parameters.passes[passIndex]
        return if (line != null) {
            // Side selection uses Coordinate equality: a triple holding the first coordinate
            // extends the start, and any other coordinate extends the end.
            if (line.getCoordinateN(0) == endCoordinate) {
                Pair(passIndex, GeometryUtils.extendLineAtStart(line, distance))
            } else {
                Pair(passIndex, GeometryUtils.extendLineAtEnd(line, distance))
            }
        } else Pair(passIndex, line!!)
    }
}
