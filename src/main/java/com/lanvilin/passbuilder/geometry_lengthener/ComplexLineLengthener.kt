/*
 * Lengthens a chosen pass and each neighbouring pass whose nearer end lies close to a given point,
 * emitting index-and-line pairs. lengthen stores the parameters in a field and gathers index, end
 * point and distance triples for the chosen pass and its neighbours. It then maps each triple
 * through lengthenPass. getNearestPassEnds picks a neighbour's end by comparing geodetic distances
 * from the point to both ends and to the point's projection on that neighbour.
 */
package com.lanvilin.passbuilder.geometry_lengthener

import com.lanvilin.passbuilder.util.GeodeticUtils
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineString
import io.reactivex.Flowable

class ComplexLineLengthener : LineLengthener {

    /**
     * Set by each lengthen call and read by the helpers. The Flowable's map runs on subscription,
     * so it uses whatever parameters the field holds at that moment.
     */
    private lateinit var parameters: LengthenParameters

    override fun lengthen(parameters: LengthenParameters): Flowable<Pair<Int, LineString>> {
        this.parameters = parameters

        // The chosen pass always comes first, carrying the given point itself as its end
        // coordinate. lengthenPass extends its start only if that point equals its first
        // coordinate exactly; otherwise it extends the end.
        val passesToLengthen = ArrayList<Triple<Int, Coordinate, Double>>()
        passesToLengthen.add(Triple(
            parameters.lengthenPassIndex,
            parameters.lengthenPassPoint,
            parameters.lengthenDistance
        ))
        // Neighbours are the map keys one below and one above the chosen index. A missing key adds
        // nothing, so a pass without neighbours gives one emission.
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

        // Every triple is lengthened from the unchanged line in the map, so results are not
        // cumulative. Two triples for one index give two separate lines, each extended at one end
        // only.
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

                // Element 0 of distanceAndBearing is taken as the distance, with y passed before x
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


                // Only the strictly closer end is tested. With the projection 10 away, an end 14
                // away qualifies (4 < 5) but one 16 away does not (6 ≥ 5). A projection distance
                // of 0 fails every test.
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
                    // When both ends are equally far, both are added. For a closed pass both
                    // triples match the first coordinate in lengthenPass, so the start is extended
                    // twice.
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
            // Coordinate equality picks the side. A neighbour's start triple matches here; its end
            // triple, or the chosen pass's point anywhere but its start, extends the end.
            if (line.getCoordinateN(0) == endCoordinate) {
                Pair(passIndex, GeometryUtils.extendLineAtStart(line, distance))
            } else {
                Pair(passIndex, GeometryUtils.extendLineAtEnd(line, distance))
            }
        } else Pair(passIndex, line!!)
    }
}
